package com.daldania.digital.screen.bean;

public class ModulePhotoItem extends BaseModulePic {
}
