// Stand-in for the pickerview library's com.lvfq.pickerview.TimePickerView: only its Type enum,
// which the app passes to its own time picker (com.selsarex.view.Util.alertTimerPicker).
package com.lvfq.pickerview;

public class TimePickerView {

    public enum Type {
        ALL
    }
}
