/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvenor.eop.module.workbench.fragment;

public class NewsUserCase {

}
