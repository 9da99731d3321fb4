/*
 * Single-method callback that hands its implementer one boolean, isLoad.
 */
package com.evmerel.setcontactphoto.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoad);
}
