/*
 * Declares an empty class with no fields or methods.
 */
package telnonia.com.cn.my.resume.model;

public class TraSaveBean {}
