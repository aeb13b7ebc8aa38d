// Stand-in for Android-PickerView's IPickerViewData: an option item that gives its own wheel text
// (items without it are shown by toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
