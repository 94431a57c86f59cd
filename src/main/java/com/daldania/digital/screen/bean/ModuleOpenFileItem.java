package com.daldania.digital.screen.bean;

public class ModuleOpenFileItem extends BaseModulePic {
}
