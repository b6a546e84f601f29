// Stand-in for the extended bottom navigation view library
// (com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx).
// Not the real library: the support library's BottomNavigationView as it is.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
