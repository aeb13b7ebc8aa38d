// Stand-in for AndroidAutoSize's CancelAdapt: marks an activity as opted out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
