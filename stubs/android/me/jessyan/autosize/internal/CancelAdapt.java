/*
 * STAND-IN for AndroidAutoSize's marker interface (me.jessyan.autosize is not served): an activity
 * implementing it is left out of density adaptation.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
