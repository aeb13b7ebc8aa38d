// Stand-in for Android-PickerView's OnOptionsSelectListener: receives the picked option indexes
// (second and third wheels are 0, as the stand-in has one wheel).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
