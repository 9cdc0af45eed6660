/*
 * Builds the request bodies for the app's server calls. Most public static methods put their
 * arguments, and usually the current mall_id, into a flat JSON object, then encrypt the JSON text
 * with UrlApi.encrypt and return the result. headers is the odd one out: it returns a plain query
 * string of app code, token and auth_code, and it encrypts nothing. Every other method wraps its
 * work in a try/catch that prints the stack trace and returns "", so a failure while building,
 * reading the user model or encrypting reaches the caller as an empty string, not an exception.
 * Apart from register, which uses a fixed key, every method reads shared state only through
 * appModel.getUserModel(), so that model must already hold the token, secret and mall_id it needs.
 */
package com.selsarex.utils;

import android.util.Log;

import com.selsarex.SelsaRexApp;
import com.selsarex.model.HomeTaskList;
import com.selsarex.model.TaskObjectDetailModel;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The class has no fields, so no call depends on an earlier one. The key strings written below are
 * the exact field names placed in each body, so renaming a key changes the request content.
 */
public class JsonEncrypt {

	/*
	 * headers
	 */
	public static String headers(SelsaRexApp appModel) {

		// Unlike every other method there is no try/catch here, so a null user model throws
		// straight to the caller. The text starts with "?" and joins the pairs with "&": token
		// "t1" and auth_code "a2" give ?app_code=…&token=t1&auth_code=a2. StringBuffer appends a
		// null token as the four letters null.
		StringBuffer getparams = new StringBuffer();
		getparams.append("?");
		// 开发码
		getparams.append("app_code").append("=").append("YOUR_APP_CODE").append("&");
		getparams.append("token").append("=").append(appModel.getUserModel().token).append("&");
		// 验证码
		getparams.append("auth_code").append("=").append(appModel.getUserModel().auth_code);
		
		return getparams.toString();
	}
	/*
	 * 注册
	 */
	public static String register(String client_code) {
		
		// The result stays "" until encrypt returns, so any exception while building or encrypting
		// leaves the method returning an empty string; the same pattern repeats in every method
		// below.
		String result = "";
		
		try {

			// JSONStringer needs object() before the first key(), a value() after each key() and
			// endObject() at the end; calls out of that order throw JSONException, which the catch
			// turns into "".
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("client_code");
			jsonStringer.value(client_code);
			jsonStringer.endObject();
			// This is the only body encrypted with a fixed key instead of the user model's secret.
			// The method takes no SelsaRexApp, so nothing here reads the user model.
			result = UrlApi.encrypt(jsonStringer.toString(), "YOUR_REGISTER_SECRET");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/*
	 * 用户名登录
	 */
	public static String staff_code_login(String staff_code, String password, String login_type, SelsaRexApp appModel) {

		// Reads the secret from the user model even at login, so getUserModel() must already
		// return a model; a null model raises NullPointerException, which is caught, and the
		// method returns "". The password goes into the body as given and is encrypted along with
		// the other keys.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("staff_code");
			jsonStringer.value(staff_code);
			jsonStringer.key("password");
			jsonStringer.value(password);
			jsonStringer.key("login_type");
			jsonStringer.value(login_type);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/*
	 * 手机动态码登录
	 */
	public static String mobile_login(String mobile,String code,String login_type, SelsaRexApp appModel) {

		// Same shape as staff_code_login, with mobile and the one-time code in place of staff_code
		// and password; login_type is passed through unchanged. Like the other login-stage bodies,
		// it carries no mall_id.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mobile");
			jsonStringer.value(mobile);
			jsonStringer.key("code");
			jsonStringer.value(code);
			jsonStringer.key("login_type");
			jsonStringer.value(login_type);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/*
	 * 获取登录动态码
	 */
	public static String mobile_getLoginCode(String mobile, SelsaRexApp appModel) {

		// The body holds only the mobile number, with no mall_id.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mobile");
			jsonStringer.value(mobile);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/*
	 * 获取任务列表
	 */
	public static String getTaskList(String task_flag,String task_status,int page_size,int page_no, SelsaRexApp appModel) {

		// Keys go out in the order mall_id, task_flag, task_status, page_size, page_no.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_flag");
			jsonStringer.value(task_flag);
			jsonStringer.key("task_status");
			jsonStringer.value(task_status);
			jsonStringer.key("page_size");
			// ""+page_size turns the ints into strings, so page_size 20 and page_no 1 are sent as
			// "20" and "1", not as JSON numbers. getWorkorderList, getTaskSrceenList and
			// getTaskReportItemList write them as numbers instead.
			jsonStringer.value(""+page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(""+page_no);
			jsonStringer.endObject();
			// Logs the plain JSON body at error level before encryption.
			Log.e("请求任务", jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 上传员工头像
	 */
    public static String uplodeStaffAvatar(String imgobj, SelsaRexApp appModel){
    	// imgobj is written as one string value under avatar, so the image must already be text
    	// when it arrives here. This body has no mall_id.
    	String result = "";
    	
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("avatar");
			jsonStringer.value(imgobj);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
    }

    
	/*
	 * 上传图片
	 */
	public static String uploadImage(String imgobj,String task_id, SelsaRexApp appModel)
	{
    	String result = "";
    	
		try {

			// Unlike the avatar upload, this body ties the image to a mall and a task through
			// mall_id and task_id.
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("image");
			jsonStringer.value(imgobj);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
    }
	
	/*
	 * 获取任务对象列表
	 */
	public static String getTaskObjectList(String object_id,String task_id,String type_id,SelsaRexApp appModel) {

		// This overload writes object_id first. The three-argument overload below leaves the key
		// out altogether rather than sending it empty.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("object_id");
			jsonStringer.value(object_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 获取任务对象列表 放大镜
	 */
	public static String getTaskObjectList(String task_id,String type_id,SelsaRexApp appModel) {

		// Body is task_id, type_id and mall_id only.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 提交任务对象
	 */
	public static String submitTaskObject(
			String task_id,
			String object_id,
			String item_id,
			String type_id,
			String item_type,
			String resultobj,
			String images,
			String video,
			String remark,
			String item_ext_ids,
			String item_ext_labels,	
			String finish_time,
			TaskObjectDetailModel obj,
			String is_cc_group,
			String cc_rel_id,
			SelsaRexApp appModel) 
	{
		
		String result = "";
		
		try {

			// The first twelve keys map one to one onto the string parameters, except that
			// resultobj is sent under result. mall_id comes from the user model.
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("object_id");
			jsonStringer.value(object_id);
			jsonStringer.key("item_id");
			jsonStringer.value(item_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("item_type");
			jsonStringer.value(item_type);
			jsonStringer.key("result");
			jsonStringer.value(resultobj);
			jsonStringer.key("images");
			jsonStringer.value(images);
			jsonStringer.key("video");
			jsonStringer.value(video);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("item_ext_ids");
			jsonStringer.value(item_ext_ids);
			jsonStringer.key("item_ext_labels");
			jsonStringer.value(item_ext_labels);
			jsonStringer.key("finish_time");
			jsonStringer.value(finish_time);
			// form_exts is a JSON array of {ext_id, value} objects, one for each entry of
			// obj.getForm_exts(). An empty list gives "form_exts":[]. A null obj or list throws
			// NullPointerException, and the method then returns "".
			jsonStringer.key("form_exts");
			jsonStringer.array();
			// Each pass opens and closes its own object inside the array; two entries give
			// [{"ext_id":…,"value":…},{"ext_id":…,"value":…}].
			for (int i = 0; i < obj.getForm_exts().size(); i++) {
				com.selsarex.model.TaskObjectDetailModel.FormExts model = obj
						.getForm_exts().get(i);
				jsonStringer.object();
				jsonStringer.key("ext_id");
				jsonStringer.value(model.getExt_id());
				jsonStringer.key("value");
				jsonStringer.value(
						model.getValue());
				jsonStringer.endObject();
			}
			jsonStringer.endArray();
			// cc_rel_id and is_cc_group are written together, and only when Utils.notBlank accepts
			// cc_rel_id. Whenever cc_rel_id fails that check, is_cc_group is dropped too, even if
			// it has a value.
			if (Utils.notBlank(cc_rel_id)) {
				jsonStringer.key("cc_rel_id");
				jsonStringer.value(
						cc_rel_id);
				jsonStringer.key("is_cc_group");
				jsonStringer.value(
						is_cc_group);
			}
			// Closes the outer object opened at the top. It has to follow endArray() and the
			// optional cc keys, because JSONStringer accepts keys only while an object is open.
			jsonStringer.endObject();
			// Logs the whole plain body, array included, under the tag NewTaskActivity before
			// encryption.
			Log.d("NewTaskActivity", "intz: " + jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/*
	 * 放大镜 提交任务对象
	 */
	public static String submitTaskObject(String task_id,
			String object_id,
			String item_id,
			String type_id,
			String item_type,
			String resultobj,
			String images,
			String video,
			String remark,
			String item_ext_ids,
			String item_ext_labels,	
			String finish_time,
			SelsaRexApp appModel) {

		// Writes the same first twelve keys as the overload above, but no form_exts array and no
		// cc keys, so it needs no detail model.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("object_id");
			jsonStringer.value(object_id);
			jsonStringer.key("item_id");
			jsonStringer.value(item_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("item_type");
			jsonStringer.value(item_type);
			jsonStringer.key("result");
			jsonStringer.value(resultobj);
			jsonStringer.key("images");
			jsonStringer.value(images);
			jsonStringer.key("video");
			jsonStringer.value(video);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("item_ext_ids");
			jsonStringer.value(item_ext_ids);
			jsonStringer.key("item_ext_labels");
			jsonStringer.value(item_ext_labels);
			jsonStringer.key("finish_time");
			jsonStringer.value(finish_time);
			
			jsonStringer.endObject();
			Log.d("NewTaskActivity", "intz: " + jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 离线提交任务
	 */
	public static String offlineSubmitTaskObject(String task_id,
			String object_id,
			String item_id,
			String type_id,
			String item_type,
			String resultobj,
			String images,
			String video,
			String remark,
			String item_ext_ids,
			String item_ext_labels,	
			String finish_time,
			HomeTaskList.TaskList.ListBean.ObjectList.IiemList obj,
			String is_cc_group,
			String cc_rel_id,
			SelsaRexApp appModel) {

		// The body is the same as in the first submitTaskObject, but the form-ext entries come
		// from a HomeTaskList item. They are still read as TaskObjectDetailModel.FormExts.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("object_id");
			jsonStringer.value(object_id);
			jsonStringer.key("item_id");
			jsonStringer.value(item_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("item_type");
			jsonStringer.value(item_type);
			jsonStringer.key("result");
			jsonStringer.value(resultobj);
			jsonStringer.key("images");
			jsonStringer.value(images);
			jsonStringer.key("video");
			jsonStringer.value(video);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("item_ext_ids");
			jsonStringer.value(item_ext_ids);
			jsonStringer.key("item_ext_labels");
			jsonStringer.value(item_ext_labels);
			jsonStringer.key("finish_time");
			jsonStringer.value(finish_time);
			jsonStringer.key("form_exts");
			jsonStringer.array();
			// A null obj or form-ext list throws NullPointerException here, which the catch below
			// turns into an empty result.
			for (int i = 0; i < obj.getForm_exts().size(); i++) {
				com.selsarex.model.TaskObjectDetailModel.FormExts model = obj
						.getForm_exts().get(i);
				jsonStringer.object();
				jsonStringer.key("ext_id");
				jsonStringer.value(model.getExt_id());
				jsonStringer.key("value");
				jsonStringer.value(
						model.getValue());
				jsonStringer.endObject();
			}
			jsonStringer.endArray();
			if (Utils.notBlank(cc_rel_id)) {
				jsonStringer.key("cc_rel_id");
				jsonStringer.value(
						cc_rel_id);
				jsonStringer.key("is_cc_group");
				jsonStringer.value(
						is_cc_group);
			}
			jsonStringer.endObject();
			// Shares the NewTaskActivity log tag with the online submit, so both paths log under
			// one tag.
			Log.d("NewTaskActivity", "intz: " + jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 获取任务对象详情
	 */
	public static String getTaskObjectDetail(String object_id,String task_id,String item_id,SelsaRexApp appModel)
	{
		// Sends all three ids with mall_id to identify an item within an object within a task.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("object_id");
			jsonStringer.value(object_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("item_id");
			jsonStringer.value(item_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 上传视频
	 */
	public static String uploadVedio(String task_id,String video_path,SelsaRexApp appModel)
	{
		// Only the video_path text goes into the body under video, together with a fixed file_ext.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("video");
			jsonStringer.value(video_path);
			jsonStringer.key("file_ext");  //文件后缀名
			jsonStringer.value("mp4");  //文件后缀名
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	
	/*
	 * 获取日志列表
	 */
	public static String getTaskLogList(String select_time,
									String log_flag,
									String evaluate,
									String hasImages,
									String hasVideo,
									String hasRemark,
									int page_size,
									int page_no,
									SelsaRexApp appModel) {

		// This body has no mall_id. Its filter keys are camel-case (hasImages, hasVideo,
		// hasRemark), unlike the has_image, has_video and has_remark keys in getTaskSrceenList.
		// Paging is sent as strings, as in getTaskList.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("select_time");
			jsonStringer.value(select_time);
			jsonStringer.key("log_flag");
			jsonStringer.value(log_flag);
			jsonStringer.key("evaluate");
			jsonStringer.value(evaluate);
			jsonStringer.key("hasImages");
			jsonStringer.value(hasImages);
			jsonStringer.key("hasVideo");
			jsonStringer.value(hasVideo);
			jsonStringer.key("hasRemark");
			jsonStringer.value(hasRemark);
			jsonStringer.key("page_size");
			jsonStringer.value(""+page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(""+page_no);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 获取任务详情
	 */
	public static String getTaskDetail(String taskId, SelsaRexApp appModel) {

		// Sends only task_id, with no mall_id.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(taskId);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	
	/*
	 * 点啊点啊  点赞啊
	 */
	public static String attentionask(String record_id,String taskId,String attentionType,  SelsaRexApp appModel) {

		// attentionType is sent under the key attention_type. record_id and task_id identify the
		// record it applies to.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("record_id");
			jsonStringer.value(record_id);
			jsonStringer.key("task_id");
			jsonStringer.value(taskId);
			jsonStringer.key("attention_type");
			jsonStringer.value(attentionType);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 评论啊评论
	 */
	public static String submitTaskComment(String record_id,String taskId,
			String content,String quoteId,String quoteContent,SelsaRexApp appModel) {

		// quoteId and quoteContent go out as quote_id and quote_content. Both keys are written on
		// every call, whatever values the caller passes.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("record_id");
			jsonStringer.value(record_id);
			jsonStringer.key("task_id");
			jsonStringer.value(taskId);
			jsonStringer.key("content");
			jsonStringer.value(content);
			jsonStringer.key("quote_id");
			jsonStringer.value(quoteId);
			jsonStringer.key("quote_content");
			jsonStringer.value(quoteContent);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	

	/**
	 * The only body that takes mall_id from the argument rather than the user model. The
	 * encryption secret still comes from the user model.
	 */
	public static String getMallArea(String mall_id, SelsaRexApp appModel) {
		
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * object_ids and item_ids are each sent as one string value, not as a JSON array.
	 */
	public static String createTask(
			String area_id,
			String type_id,
			String object_ids,
			String item_ids,
			String remark,
			SelsaRexApp appModel) {
		
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("area_id");
			jsonStringer.value(area_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("object_ids");
			jsonStringer.value(object_ids);
			jsonStringer.key("item_ids");
			jsonStringer.value(item_ids);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/*
	 * 版本更新检查
	 */
	public static String checkSoftUpdate(String version, SelsaRexApp appModel) {
		// The fixed app code goes into the encrypted body here, as it does in the query string
		// built by headers.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("version");
			jsonStringer.value(version);
			jsonStringer.key("app_code");
			jsonStringer.value("YOUR_APP_CODE");
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Sends the task_flag and task_status filters of getTaskList plus mall_id, with no paging.
	 */
	public static String getWorkorderStatisticList(String task_flag, String task_status, SelsaRexApp appModel) {
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			
			jsonStringer.key("task_flag");
			jsonStringer.value(task_flag);
			jsonStringer.key("task_status");
			jsonStringer.value(task_status);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * The parameter order differs from getTaskList: paging comes first and task_type last. Paging
	 * is again sent as strings.
	 */
	public static String getWorkorderTaskList(int page_size,int page_no,String task_flag,String task_status,String task_type, SelsaRexApp appModel) {

		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.key("task_flag");
			jsonStringer.value(task_flag);
			jsonStringer.key("task_status");
			jsonStringer.value(task_status);
			jsonStringer.key("page_size");
			jsonStringer.value(""+page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(""+page_no);
			jsonStringer.key("task_type");
			jsonStringer.value(task_type);
			jsonStringer.endObject();
			// Logs the plain body at error level before encryption.
			Log.e("请求任务", jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	public static String getWorkorderListByItem(String record_id, String item_id, SelsaRexApp appModel) {

		// Keys are written in the order record_id, item_id, mall_id.
		String result = "";
		
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("record_id");
			jsonStringer.value(record_id);
			jsonStringer.key("item_id");
			jsonStringer.value(item_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 获取工单任务内容
	 */
	public static String getFpWorkorderTaskContent(String task_id,SelsaRexApp appModel)
	{
		// task_id is written first and mall_id second.
		String result = "";
		
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 获取下属员工
	 */
	public static String getStaffSubordinate(String staff_id,SelsaRexApp appModel)
	{
		// Sends staff_id with mall_id appended after it.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("staff_id");
			jsonStringer.value(staff_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 提交工单任务处理结果（含执行人）
	 */
	public static String submitFpWorkorderTaskResult(String task_id,String option,String remark,String overdue_time,
										String staff_id,String is_execute_group,SelsaRexApp appModel)
	{
		// The staff_id argument goes out under the key execute_id. is_execute_group is written on
		// every call, whether or not a staff id is given.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("option");
			jsonStringer.value(option);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("overdue_time");
			jsonStringer.value(overdue_time);
			jsonStringer.key("execute_id");
			jsonStringer.value(staff_id);
			jsonStringer.key("is_execute_group");
			jsonStringer.value(is_execute_group);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 创建工单任务
	 */
	public static String createWorkorder(String workorder_name,String  expected_time,String  remark,
											String record_id, String workorder_type_id,
											String  staff_id,String  cc_rel_id,String  is_execute_group,String  is_cc_group,
											SelsaRexApp appModel) 
	{
		// staff_id goes out as execute_id again. The copy recipient is sent as cc_id, not as
		// cc_rel_id as in the task submits.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("workorder_name");
			jsonStringer.value(workorder_name);
			jsonStringer.key("expected_time");
			jsonStringer.value(expected_time);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("record_id");
			jsonStringer.value(record_id);
			jsonStringer.key("workorder_type_id");
			jsonStringer.value(workorder_type_id);
			jsonStringer.key("execute_id");
			jsonStringer.value(staff_id);
			// cc_id and is_cc_group are written only when Utils.notBlank accepts cc_rel_id.
			// is_execute_group and mall_id are written on every call.
			if (Utils.notBlank(cc_rel_id)) {
				jsonStringer.key("cc_id");
				jsonStringer.value(cc_rel_id);
				jsonStringer.key("is_cc_group");
				jsonStringer.value(is_cc_group);
			}
			jsonStringer.key("is_execute_group");
			jsonStringer.value(is_execute_group);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			// Logs the plain body at error level before encryption.
			Log.e("++++++++++",jsonStringer.toString());
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/*
	 * 获取任务类型
	 */
	public static String getTaskTypeList(String area_id,SelsaRexApp appModel) 
	{
		// This overload writes area_id before mall_id. The no-argument overload below sends
		// mall_id alone.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("area_id");
			jsonStringer.value(area_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	public static String getTaskTypeList(SelsaRexApp appModel) 
	{
		// The body consists of mall_id only.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/*
	 * 提交工单任务结果
	 */
	public static String submitJhWorkorderTaskResult(String task_id,String option,String result,String remark,SelsaRexApp appModel)
	{
		// The local is named results because the parameter result already holds the value sent
		// under the result key. Assigning the encrypted text to result would overwrite that value.
		String results = "";
		
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("option");
			jsonStringer.value(option);
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("result");
			jsonStringer.value(result); 
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			
			jsonStringer.endObject();
			
			results = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}
	/*
	 * 提交工单任务执行结果
	 */
	public static String submitZxWorkorderTaskResult(String task_id,String option,String images,String video_id,String remark,SelsaRexApp appModel)
	{
		// images and video_id are each sent as one string value. The plain body is logged just
		// before encryption.
		String results = "";
		
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_id");
			jsonStringer.value(task_id);
			jsonStringer.key("option");
			jsonStringer.value(option);
			jsonStringer.key("images");
			jsonStringer.value(images);
			jsonStringer.key("video_id");
			jsonStringer.value(video_id); 
			jsonStringer.key("remark");
			jsonStringer.value(remark);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			Log.e("wwwwwwww",jsonStringer.toString());
			
			results = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}
	
	/*
	 * 工单详情 
	 */
	public static String getWorkorderInfo(String workorder_id,SelsaRexApp appModel)
	{
		// Body is workorder_id plus mall_id.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("workorder_id");
			jsonStringer.value(workorder_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/*
	 * 获取工单列表
	 */
	public static String getWorkorderList(String workorder_flag,String workorder_status,int page_size,int page_no,SelsaRexApp appModel)
	{
		// page_size and page_no are written with value(int), so they appear as JSON numbers, e.g.
		// 20, where getTaskList sends "20".
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("workorder_flag");
			jsonStringer.value(workorder_flag);
			jsonStringer.key("workorder_status");
			jsonStringer.value(workorder_status);
			jsonStringer.key("page_size");
			jsonStringer.value(page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(page_no);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/*
	 * 获取任务对象和项目
	 */
	public static String getTaskObjectAndItemList(String area_id,String type_id, SelsaRexApp appModel) 
	{
		// area_id, type_id and mall_id are written in that order.
		String result = "";
		
		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("area_id");
			jsonStringer.value(area_id);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 获取筛选后的任务列表
	 */
	public static String getTaskSrceenList  (String task_flag ,
											String task_status,
											int page_size,
											int page_no,
											String staff_id,
											String has_subordinate,
											String type_id,
											String start_time,
											String end_time,
											String sequence,
											String evaluate,
											String has_video,
											String has_image,
											String has_remark,
											String has_workorder,
											String area_id,
											SelsaRexApp appModel) 
	{
		// Writes all sixteen filters plus mall_id on every call; no key is skipped, whatever the
		// argument values. Paging goes out as numbers.
		String result = "";

		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("task_flag");
			jsonStringer.value(task_flag);
			jsonStringer.key("task_status");
			jsonStringer.value(task_status);
			jsonStringer.key("page_size");
			jsonStringer.value(page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(page_no);
			jsonStringer.key("staff_id");
			jsonStringer.value(staff_id);
			jsonStringer.key("has_subordinate");
			jsonStringer.value(has_subordinate);
			jsonStringer.key("type_id");
			jsonStringer.value(type_id);
			jsonStringer.key("start_time");
			jsonStringer.value(start_time);
			jsonStringer.key("end_time");
			jsonStringer.value(end_time);
			jsonStringer.key("sequence");
			jsonStringer.value(sequence);
			jsonStringer.key("evaluate");
			jsonStringer.value(evaluate);
			jsonStringer.key("has_video");
			jsonStringer.value(has_video);
			jsonStringer.key("has_image");
			jsonStringer.value(has_image);
			jsonStringer.key("has_remark");
			jsonStringer.value(has_remark);
			jsonStringer.key("has_workorder");
			jsonStringer.value(has_workorder);
			jsonStringer.key("area_id");
			jsonStringer.value(area_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	
	
	/**
	 * 根据工单类型和员工组获取执行人 抄送人列表
	 */
	public static String getWorkorderTypeStaffList(String workorder_type_id, String staff_group_id, SelsaRexApp appModel) {
		// Keys are workorder_type_id, staff_group_id and mall_id.
		String result  = "";

		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();

			jsonStringer.key("workorder_type_id");
			jsonStringer.value(workorder_type_id);
			jsonStringer.key("staff_group_id");
			jsonStringer.value(staff_group_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);

			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 点评报告-item任务列表
	 */
	public static  String getTaskReportItemList(int page_size, int page_no , String task_status ,String start_time, String end_time, String area_id, SelsaRexApp appModel  ) {
		// Paging goes out as numbers; task_status and the time and area filters are passed through
		// as strings.
		String result  = "";

		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();

			jsonStringer.key("page_size");
			jsonStringer.value(page_size);
			jsonStringer.key("page_no");
			jsonStringer.value(page_no);
			jsonStringer.key("task_status");
			jsonStringer.value(task_status);
			jsonStringer.key("start_time");
			jsonStringer.value(start_time);
			jsonStringer.key("end_time");
			jsonStringer.value(end_time);
			jsonStringer.key("area_id");
			jsonStringer.value(area_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);

			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 点评报告-item任务列表（筛选条件由 data 中的 JSON 提供）
	 */
	public static  String getTaskReportItemList2(int page_size, int page_no ,String data,  SelsaRexApp appModel  ) {
		String result  = "";

		try {

			// data must be the text of a JSON object; anything else throws JSONException and the
			// method returns "". The puts then replace any page_size, page_no or mall_id already
			// in data: data {"page_no":5,"area_id":"a"} with page_no 1 sends page_no 1 and keeps
			// area_id "a".
			JSONObject jsonObject = new JSONObject(data);
			jsonObject.put("page_size",page_size);
			jsonObject.put("page_no",page_no);
			jsonObject.put("mall_id", appModel.getUserModel().mall_id);


			// The text of jsonObject is encrypted, not data itself, so the three added keys are
			// part of the request.
			result  = UrlApi.encrypt(jsonObject.toString(),appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	};


	/**
	 * 根据员工组获取员工列表
	 */
	public static  String getStaffListByGroupId(String staff_group_id, SelsaRexApp appModel  ) {
		// staff_group_id is sent under the shorter key group_id.
		String result  = "";

		try {

			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();

			jsonStringer.key("group_id");
			jsonStringer.value(staff_group_id);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);

			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}


	/**************************************装修*********************************/
	public static String builderAccess(String builderId, String decoretionId, SelsaRexApp appModel) {

		// Uses camel-case keys builderId and decorationId, while mall_id stays snake-case. The
		// parameter decoretionId is sent under the key spelled decorationId.
		String result = "";
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("builderId");
			jsonStringer.value(builderId);
			jsonStringer.key("decorationId");
			jsonStringer.value(decoretionId);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static String builderExit(String decorationId, String accessId, SelsaRexApp appModel) {

		// accessId and decorationId follow the camel-case keys of builderAccess; mall_id is
		// appended last, as in the other bodies.
		String result = "";
		try {
			JSONStringer jsonStringer = new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("decorationId");
			jsonStringer.value(decorationId);
			jsonStringer.key("accessId");
			jsonStringer.value(accessId);
			jsonStringer.key("mall_id");
			jsonStringer.value(appModel.getUserModel().mall_id);
			jsonStringer.endObject();
			result = UrlApi.encrypt(jsonStringer.toString(), appModel.getUserModel().secret);
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}



}
