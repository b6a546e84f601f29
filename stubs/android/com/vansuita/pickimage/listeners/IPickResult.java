// Stand-in for the image picker library (com.vansuita.pickimage.listeners.IPickResult). Not the real library.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {
    void onPickResult(PickResult r);
}
