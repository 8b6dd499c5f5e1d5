package com.norvalia.model;

/**
 * A menu entry before it is picked for the member: the same title and icon as a tile.
 */
public class ItemDetail extends SelectedItem {
}
