package com.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the cantadasManager database, with one table, cantadas, keyed by an integer id and holding
 * a cantada column.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "cantadasManager";
 
    // cantadas table name
    private static final String TABLE_CANTADAS = "cantadas";
 
    // cantadas Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_CANTADA = "cantada";
 
    public DatabaseHandler(Context context) {
    // Raising DATABASE_VERSION runs onUpgrade, which drops and recreates the table, losing every
    // stored row.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
             
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
    String CREATE_CANTADAS_TABLE = "CREATE TABLE " + TABLE_CANTADAS + "("
                 + KEY_ID + " INTEGER PRIMARY KEY" + "," + KEY_CANTADA + ")";
              
                 db.execSQL(CREATE_CANTADAS_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_CANTADAS);
     
    // Create tables again
    onCreate(db);
    }
           
    // Adding new cantada
    public void addCantada(Cantada cantada) {
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    // The caller's id is stored as given; id 0 (a cantada built from its text alone) lets SQLite
    // pick the next id.
    if (cantada.getId() != 0) {
        values.put(KEY_ID, cantada.getId());
    }
    values.put(KEY_CANTADA, cantada.getCantada());
     
    // Inserting Row
    db.insert(TABLE_CANTADAS, null, values);
    db.close(); // Closing database connection
    }
           
    // Getting All Cantadas
    public List<Cantada> getAllCantadas() {
    List<Cantada> cantadaList = new ArrayList<Cantada>();
    // Select All Query
    String selectQuery = "SELECT  * FROM " + TABLE_CANTADAS;
    
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    
    // moveToFirst is false on an empty table, so an empty list is returned.
    if (cursor.moveToFirst()) {
            do {
                Cantada cantada = new Cantada();
                // Column 0 is id and column 1 is cantada, following the CREATE TABLE order of
                // SELECT *.
                cantada.setId(Integer.parseInt(cursor.getString(0)));
                cantada.setCantada(cursor.getString(1));
                cantadaList.add(cantada);
            } while (cursor.moveToNext());
    }
           
    cursor.close();
 
    // return cantada list
    return cantadaList;
    }
           
    // Getting cantadas Count
    public int getCantadasCount() {
    String countQuery = "SELECT  * FROM " + TABLE_CANTADAS;
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    int qtd = cursor.getCount();
    cursor.close();
  
           
    // return count
    return qtd;
    }
           
    // Updating single cantada
    public int updateCantada(Cantada cantada) {
    SQLiteDatabase db = this.getWritableDatabase();
 
    ContentValues values = new ContentValues();
    values.put(KEY_CANTADA, cantada.getCantada());
 
    // updating row
    return db.update(TABLE_CANTADAS, values, KEY_ID + " = ?",
               new String[] { String.valueOf(cantada.getId()) });
    }
           
    // Deleting single cantada
    public void deleteCantada(Cantada cantada) {
    try{
        SQLiteDatabase db = this.getWritableDatabase();
        
         db.delete(TABLE_CANTADAS, KEY_ID + " = ?",
                new String[] { String.valueOf(cantada.getId()) });
         db.close();
         
    }catch (IllegalStateException E){}
      
    }
           
    /**
     * Deletes one row per element by id; ids with no row and an empty list change nothing.
     */
    public void deleteAllCantadas(List<Cantada> cantadas) {
        for (Cantada cantada : cantadas) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(TABLE_CANTADAS, KEY_ID + " = ?",
                    new String[] { String.valueOf(cantada.getId()) });
            db.close();

        }
}
}
