package app.viewmodel;

import O.k_2;

import m0.l_2;

import n0.n_2;

public final class EditorViewModel extends k_2 implements l_2 {
    /**
     * The state field is public and non-final; this class declares nothing else.
     */
    public n_2 state;
}
