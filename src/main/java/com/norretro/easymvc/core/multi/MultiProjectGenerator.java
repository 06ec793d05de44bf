/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.norretro.easymvc.core.multi;

public class MultiProjectGenerator {

}
