/*
 * A mutable holder that pairs one AddWordFrame with its AddWordFrameState. Both fields start null
 * until their setters are called, so getters may return null.
 */
package com.daldania.digital.screen.work.imageframe;

import com.melvalia.addworddemo.view.AddWordFrameState;

public class AddFrameHolder {

    private AddWordFrame addWordFrame;
    private AddWordFrameState state;

    public AddWordFrame getAddWordFrame() {
        return addWordFrame;
    }

    public void setAddWordFrame(AddWordFrame addWordFrame) {
        this.addWordFrame = addWordFrame;
    }

    public AddWordFrameState getState() {
        return state;
    }

    public void setState(AddWordFrameState state) {
        this.state = state;
    }
}
