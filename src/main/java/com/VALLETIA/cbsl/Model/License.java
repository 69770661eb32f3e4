package com.VALLETIA.cbsl.Model;

/**
 * LicensesList only declares a field of this type.
 */
public class License {
}
