// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// a screen that owns adapters and holders (they keep it through a WeakReference).
package com.tenor.android.core.view;

public interface IBaseView {
}
