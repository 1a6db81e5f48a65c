/*
 * Orders records by their dd/MM/yyyy date, earliest first, by comparing epoch milliseconds.
 */
package com.ValvoTor.max.calculadorarm.comparators;

import com.ValvoTor.max.calculadorarm.model.Record;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class RecordComparator implements Comparator<Record> {
    @Override
    public int compare(Record record, Record record2) {

        long dateL = 0;
        long dateL2 = 0;

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = formatter.parse(record.date);
            dateL = date.getTime();
            date = formatter.parse(record2.date);
            dateL2 = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A negative result means the first record is earlier.
        return Long.compare(dateL, dateL2);
    }
}
