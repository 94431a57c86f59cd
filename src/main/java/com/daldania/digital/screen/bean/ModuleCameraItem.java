package com.daldania.digital.screen.bean;

public class ModuleCameraItem extends BaseModulePic {
}
