package com.daldania.digital.screen.bean;

/**
 * Common type of the items shown in the editor's module lists.
 */
public abstract class BaseModulePic {
}
