/*
 * Finishes the given EditMaterialActivity when onBeforeExitSaveConfirm is called, closing the
 * screen once the exit is confirmed.
 */
package com.daldania.digital.screen.work.activity;

import com.daldania.digital.screen.interfaces.IBeforeExitSaveConfirmListener;

class BeforeExitConfirmListener implements IBeforeExitSaveConfirmListener {
    final EditMaterialActivity activity;

    BeforeExitConfirmListener(EditMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeExitSaveConfirm() {
        activity.finish();
    }
}
