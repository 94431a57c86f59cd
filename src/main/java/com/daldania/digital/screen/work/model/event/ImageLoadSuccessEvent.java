/*
 * Event holding one public uuid string, assigned by its constructor.
 */
package com.daldania.digital.screen.work.model.event;

public class ImageLoadSuccessEvent
{
    public String uuid = "";

    public ImageLoadSuccessEvent(String uuid)
    {
        this.uuid = uuid;
    }
}
