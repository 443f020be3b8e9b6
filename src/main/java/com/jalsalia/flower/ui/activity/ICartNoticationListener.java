/*
 * Declares two callbacks, one for an OK click and one for cancel.
 */
package com.jalsalia.flower.ui.activity;

public interface ICartNoticationListener {

    public void onClickOK();
    
    public void onClickCancle();
    
}
