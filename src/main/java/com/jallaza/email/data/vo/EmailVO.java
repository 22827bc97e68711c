/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.jallaza.email.data.vo;

public class EmailVO {
}
