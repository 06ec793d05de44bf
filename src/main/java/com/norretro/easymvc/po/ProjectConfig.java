/*
 * An empty class: it declares no fields or methods.
 */
package com.norretro.easymvc.po;

public class ProjectConfig {

}
