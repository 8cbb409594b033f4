package com.Lanvotor.Model;

/**
 * Item of AdapterGrid, which binds nothing from it.
 */
public class GridItem {
}
