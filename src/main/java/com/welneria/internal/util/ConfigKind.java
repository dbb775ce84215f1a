/*
 * Kind of configuration; DEFAULT is its only constant.
 */
package com.welneria.internal.util;

public enum ConfigKind {
    DEFAULT
}
