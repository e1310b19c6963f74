package com.raltaria.common.data;

/** Plain base of the status value classes (LiveStatus). */
public class DeclarationClickListener {
}
