/*
 * Lambda-compatible callback taking boxed x and y positions, a Row, cell data and a float
 * deviation; implementations may throw IOException.
 */
package com.evmerel.setcontactphoto.easytable;

import com.evmerel.setcontactphoto.easytable.structure.Row;
import com.evmerel.setcontactphoto.easytable.structure.cell.CellBaseData;

import java.io.IOException;

@FunctionalInterface
public interface TableDrawerFunction {
    void accept(Float posX, Float posY, Row row, CellBaseData contentData, float deviation) throws IOException;
}
