/*
 * Generic serializable envelope that pairs a payload of type T with a success flag, an error code
 * and an error message, all as public fields.
 */
package com.selsarex.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public T data;
    public boolean result;
    public String error_code;
    public String error_msg;

    @Override
    public String toString() {
        // Null fields print as "null", and data prints through its own toString.
        return "LzyResponse{" +
                "data=" + data +
                ", result=" + result +
                ", error_code='" + error_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
