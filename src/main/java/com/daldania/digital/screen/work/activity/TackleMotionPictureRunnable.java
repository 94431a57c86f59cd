package com.daldania.digital.screen.work.activity;

/**
 * Captures the arguments of a deferred doTackleMotionPicture call so the call can be posted as a
 * Runnable.
 */
public final class TackleMotionPictureRunnable implements Runnable {
   public final EditMaterialActivity activity;
   public final String firstText;
   public final String secondText;
   public final String thirdText;
   public final int firstValue;
   public final int secondValue;
   public final int thirdValue;
   public final int fourthValue;
   public final int fifthValue;

   public TackleMotionPictureRunnable(EditMaterialActivity activity, String firstText, String secondText, String thirdText, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue) {
      this.activity = activity;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
      this.fourthValue = fourthValue;
      this.fifthValue = fifthValue;
   }

   @Override
   public final void run() {
      // The three text and five number arguments are passed through in their constructor order.
      // The activity receives the call on whatever thread runs this Runnable.
      this.activity.doTackleMotionPicture(this.firstText, this.secondText, this.thirdText, this.firstValue, this.secondValue, this.thirdValue, this.fourthValue, this.fifthValue);
   }
}
