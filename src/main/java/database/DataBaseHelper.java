/*
 * SQLite helper holding the local schema for survey data in nine tables: a job list, feasibility
 * details, customer-end and BTS-end site details, an owned-site checklist, two photo tables that
 * keep images as blobs, and two single-row settings tables. The string constants give other code
 * the table and column names it needs to build queries. onCreate builds the tables and seeds the
 * settings rows when the file is first made. onOpen runs on every open, and serverUrl reads the
 * stored server address. onUpgrade does nothing, so raising the version leaves an existing schema
 * unchanged.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper
{
    /**
     * Column names; several constants share the same string (Amsl, Azimuth, Job_Id, Distance)
     * because the same column name appears in more than one table, so the constant alone does not
     * say which table a query touches.
     */
    public static final String BTS_AMSL = "Amsl";
    public static final String BTS_AMSL_ACCURACY = "Bts_Amsl_Acc";
    public static final String BTS_ANTENNA_MOUNTING_HEIGHT = "Antenna_Mounting_Height";
    public static final String BTS_AZIMUTH = "Azimuth";
    public static final String BTS_BUILDING_HEIGHT = "Building_Ht";
    public static final String BTS_CABLE_DUST = "Cable_Dust";
    public static final String BTS_CABLE_LENGTH = "Cable_LENGTH";
    public static final String BTS_CE_NODE = "Bts_node";
    public static final String BTS_Distance = "Distance";
    public static final String BTS_JOB_ID = "Job_Id";
    public static final String BTS_LATI_ACCURACY = "Bts_Lati_Acc";
    public static final String BTS_LONGI_ACCURACY = "Bts_Longi_Acc";
    public static final String BTS_Latitude = "Latitude";
    public static final String BTS_Longitude = "Longitude";
    public static final String BTS_NAME = "BTS_Name";
    public static final String BTS_PARENT_BTS_NAME = "Parent_BTS_Name";
    /**
     * "UBR_Job_Id" is a column of the two photo tables, not of BTS_END_Details.
     */
    public static final String BTS_PHOTO_JOB_ID = "UBR_Job_Id";
    public static final String BTS_POWER_AVIAL_FOR_IDU = "Power_IDU";
    public static final String BTS_SPACE_AVIAL_FOR_IDU = "Space_IDU";
    public static final String BTS_TOWER_BASE = "Tower_Base";
    /**
     * Mostly CE_Details columns, but the Extra1 to Extra4 names and "UBR_Job_Id" belong to
     * Photographs_CE.
     */
    public static final String CE_AMSL = "Amsl";
    public static final String CE_AMSL_ACCURACY = "Ce_Amsl_Acc";
    public static final String CE_ANTENNA_MOUNTING_HEIGHT = "Antenna_Mounting_Height";
    public static final String CE_AREA_AVL_MAST = "Area_Avl_Mast_Pole";
    public static final String CE_AREA_REQD_MAST = "Area_Rqd_Mast_Pole";
    public static final String CE_AZIMUTH = "Azimuth";
    public static final String CE_BTS_DISTANCE = "Distance";
    public static final String CE_BTS_LAT = "Ce_bt_lati";
    public static final String CE_BTS_LONG = "Ce_bt_longi";
    public static final String CE_BTS_NODE = "Node";
    public static final String CE_BUILDING_HEIGHT = "Building_Ht";
    public static final String CE_CABLE_DUST = "Cable_Dust";
    public static final String CE_CABLE_LENGTH = "Cable_LENGTH";
    public static final String CE_CUST_UPS_EARTHING = "Cust_UPS_Earthing";
    public static final String CE_DETAIL_HT_EXISTING = "Detail_Ht_Ext";
    public static final String CE_DIST_AIRPORT_CPE = "Dist_Airport_CPE";
    public static final String CE_EARTHING_AVIAL = "Earthing_Avail";
    public static final String CE_Extra1 = "Extra1";
    public static final String CE_Extra2 = "Extra2";
    public static final String CE_Extra3 = "Extra3";
    public static final String CE_Extra4 = "Extra4";
    public static final String CE_IMAGE_BTS = "BTS_VIEW";
    public static final String CE_IMAGE_POLE = "Pole_Mounted_Location";
    public static final String CE_JOB_ID = "Job_Id";
    public static final String CE_LATI_ACCURACY = "Ce_Lati_Acc";
    public static final String CE_LONGI_ACCURACY = "Ce_Longi_Acc";
    public static final String CE_LOS_OBSTURCTION_DEAILS = "Los_Obsturction_Dtl";
    public static final String CE_Latitude = "Latitude";
    public static final String CE_Longitude = "Longitude";
    public static final String CE_MAST_TYPE = "Mast_Type";
    public static final String CE_MSC_AVAIL = "Msc_Avail";
    public static final String CE_PARENT_BTS_NAME = "Parent_BTS_Name";
    public static final String CE_PHOTO_JOB_ID = "UBR_Job_Id";
    public static final String CE_RACK_FLOOR = "Rack_Floor";
    public static final String CE_RQD_POLE_HEIGHT = "Rqd_Pole_Ht";
    public static final String CE_STRUCTURE = "Structure";
    public static final String CE_TOWER_BASE = "Tower_Base";
    /**
     * Columns of CheckList_Owned; wind zone, pole height and both weights are declared integer,
     * and the rest are text.
     */
    public static final String CHK_OWNED_CUSTOMER_PERMSISSION = "Permission_Per_Site_From_Customer";
    public static final String CHK_OWNED_HEIGHT_POLE = "Ht_Pole";
    public static final String CHK_OWNED_JOB_ID = "Job_Id";
    public static final String CHK_OWNED_Layout_Drawing = "Layout_Drawing";
    public static final String CHK_OWNED_PERMISSION_GBP_GBT = "Permission_GBP_GBT";
    public static final String CHK_OWNED_PERMISSION_GBP_RTT = "Permission_GBP_RTT";
    public static final String CHK_OWNED_TWENTY_FOUR_ACCESS = "Twenty_Four_Access";
    public static final String CHK_OWNED_WEIGTH_CUSTOMER_COMPOUND = "Weight_Cust_Compound";
    public static final String CHK_OWNED_WIND_ZONE = "Wind_Speed_Zone";
    public static final String CHK_OWNED_Weigth_CUSTOEMR_BLD = "Weight_Cust_Bld";
    /**
     * The constructor does not read this constant; the file opened is whatever name the caller
     * passes in.
     */
    public static final String DATABASE_NAME = "UBRSurveyByAlex.db";
    /**
     * Each value must match the column text in Feasibility_Details character for character,
     * including the "Cicle" and "Cicuit_Type" spellings used there.
     */
    public static final String FEASIBILITY_BANDWIDTH_REQUEST = "Bandwidth_Request";
    public static final String FEASIBILITY_BTS_CPE_DIST = "BTS_CPE_Dist";
    public static final String FEASIBILITY_CIRCLE = "Cicle";
    public static final String FEASIBILITY_CIRCUIT_TYPE = "Cicuit_Type";
    public static final String FEASIBILITY_CONTACT_NUMBER = "Customer_Contact_Num";
    public static final String FEASIBILITY_CUSTOMER_ADDRESS = "Customer_Address";
    public static final String FEASIBILITY_CUSTOMER_CONTACT_PERSON = "Contact_Person";
    public static final String FEASIBILITY_CUSTOMER_NAME = "Customer_Name";
    public static final String FEASIBILITY_ENGINEER_NAME = "Engineer_Name";
    public static final String FEASIBILITY_FEASIBILITY = "Feasibility";
    public static final String FEASIBILITY_JOB_ID = "Job_Id";
    public static final String FEASIBILITY_LCN = "LCN";
    public static final String FEASIBILITY_POP_NAME = "Pop_Name";
    public static final String FEASIBILITY_REQUEST_DATE = "Request_Date";
    public static final String FEASIBILITY_SERVICES_USED = "Service_Used";
    public static final String FEASIBILITY_SURVEY_DATE = "Survey_Date";
    /**
     * IMAGE_1 and IMAGE_10 both name "Building", which exists in both photo tables; Server_Room is
     * a Photographs_CE column, while IMAGE_5 to IMAGE_9 name Photographs_BTS_END columns.
     */
    public static final String IMAGE_1 = "Building";
    public static final String IMAGE_10 = "Building";
    public static final String IMAGE_4 = "Server_Room";
    public static final String IMAGE_5 = "CE_VIEW";
    public static final String IMAGE_6 = "RTP";
    public static final String IMAGE_7 = "RACK_Photo";
    public static final String IMAGE_8 = "MCB_Photo";
    public static final String IMAGE_9 = "Antenna_At_Tower";
    /**
     * "IP_Addr" is the name of both the settings table and its single column, so IP_ADDR and
     * TABLE_SERVER_IP_ADDRESS hold the same string.
     */
    public static final String IP_ADDR = "IP_Addr";
    public static final String JOB_ID = "Job_Id";
    /**
     * The only column of the table named by TABLE_POLICY_ENGINEER_NAME ("Policy").
     */
    public static final String LAST_UPLOADED_NAME = "Last_Uploaded";
    public static final String PHOTO_BTS_LATI = "Bts_Lati";
    public static final String PHOTO_BTS_LONGI = "Bts_Longi";
    public static final String REMARKS = "Remarks";
    public static final String SERVICE_PROVIDER = "Service_Provider";
    /**
     * S_N is the first column of every table except Policy and IP_Addr; it is an autoincrement key
     * only in UBR_Job_Details and the two photo tables, and elsewhere it is a plain integer left
     * null unless a value is supplied.
     */
    public static final String SN = "S_N";
    public static final String TABLE_BTS_END_DEATILS = "BTS_END_Details";
    public static final String TABLE_CHECKLIST_OWNED = "CheckList_Owned";
    public static final String TABLE_CUSTOMER_END_DEATILS = "CE_Details";
    public static final String TABLE_FEASIBLITY_DEATILS = "Feasibility_Details";
    public static final String TABLE_PHOTOGRAPHS_BTS_END = "Photographs_BTS_END";
    public static final String TABLE_PHOTOGRAPHS_CE = "Photographs_CE";
    public static final String TABLE_POLICY_ENGINEER_NAME = "Policy";
    public static final String TABLE_SERVER_IP_ADDRESS = "IP_Addr";
    public static final String TABLE_UBR_JOB = "UBR_Job_Details";
    /**
     * Columns of Photographs_CE.
     */
    public static final String VIEW_PHOTO = "Layout_Photo";
    public static final String VIEW_PHOTO1 = "Layout_Photo1";
    
    /**
     * SQLiteOpenHelper opens lazily: nothing is created until getReadableDatabase or
     * getWritableDatabase is first called. At that point onCreate runs for a new file, or
     * onUpgrade runs if the version passed here is higher than the stored one.
     */
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        Log.i("Database Constructor", "Constructor");
    }
    
    /**
     * SQLiteOpenHelper runs this once, inside a transaction, so if any statement below fails, the
     * whole schema and its seed rows are rolled back.
     */
    public void onCreate(SQLiteDatabase database) {
        Log.i ("Database oncreate", "oncreate");
        // Job_Id is not unique here, so the same job can be listed twice; each row still gets a
        // fresh S_N that is never reused.
        database.execSQL("create table UBR_Job_Details(S_N integer primary key autoincrement unique," +
                "Job_Id text not null," +
                "Service_Provider text not null," +
                "Remarks text);");


        // Keyed by Job_Id, so one feasibility row per job: a second plain insert for the same job
        // breaks the primary key constraint unless a replace or update is used.
        database.execSQL("create table Feasibility_Details(S_N integer," +
                "Job_Id text not null primary key," +
                "Cicle text," +
                "BTS_CPE_Dist text," +
                "Request_Date text not null," +
                "Survey_Date text not null," +
                "Customer_Name text not null," +
                "Customer_Address text not null," +
                "Contact_Person text," +
                "Customer_Contact_Num text not null," +
                "Engineer_Name text not null," +
                "Feasibility text not null," +
                "Pop_Name text not null,"+
                "LCN text not null," +
                "Cicuit_Type text not null," +
                "Bandwidth_Request text not null," +
                "Service_Used text not null," +
                "Remarks text);");

        // The key is the text pair (Latitude, Longitude), not the job. Two sites at the same
        // coordinates clash even under different jobs, and because the values are compared as
        // text, "12.5" and "12.50" count as different keys. Integer-declared columns accept
        // numeric-looking text through SQLite type affinity.
        database.execSQL("create table CE_Details(S_N integer," +
                "Job_Id text not null," +
                "Latitude text not null," +
                "Longitude text not null," +
                "Amsl text not null," +
                "Node text not null," +
                "Ce_bt_lati text not null," +
                "Ce_bt_longi text not null," +
                "Azimuth text," +
                "Distance text not null," +
                "Structure text not null," +
                "Tower_Base text not null," +
                "Building_Ht integer not null," +
                "Rqd_Pole_Ht text not null," +
                "Mast_Type text not null," +
                "Detail_Ht_Ext integer not null," +
                "Parent_BTS_Name text not null," +
                "Antenna_Mounting_Height integer not null," +
                "Cable_LENGTH integer not null," +
                "Cable_Dust integer not null," +
                "Earthing_Avail text not null," +
                "Cust_UPS_Earthing text not null," +
                "Area_Rqd_Mast_Pole text not null," +
                "Area_Avl_Mast_Pole text not null," +
                "Msc_Avail text not null," +
                "Rack_Floor text not null," +
                "Dist_Airport_CPE text," +
                "Los_Obsturction_Dtl text not null," +
                "BTS_VIEW blob," +
                "Pole_Mounted_Location blob," +
                "Ce_Lati_Acc text," +
                "Ce_Longi_Acc text," +
                "Ce_Amsl_Acc text," +
                "Remarks text," +
                "primary key(Latitude,Longitude));");

        // One BTS-end row per Job_Id, enforced by the primary key.
        database.execSQL("create table BTS_END_Details(S_N integer," +
                "Job_Id text not null primary key," +
                "Parent_BTS_Name text not null," +
                "Latitude text not null," +
                "Longitude text not null," +
                "Amsl text not null," +
                "Azimuth text," +
                "Distance text," +
                "Building_Ht integer not null," +
                "Tower_Base text not null," +
                "BTS_Name text not null," +
                "Antenna_Mounting_Height integer not null," +
                "Cable_LENGTH integer not null," +
                "Cable_Dust integer not null," +
                "Space_IDU text not null," +
                "Power_IDU text not null," +
                "Bts_node text not null," +
                "Bts_Lati_Acc text," +
                "Bts_Longi_Acc text," +
                "Bts_Amsl_Acc text," +
                "Remarks text);");
        // One checklist row per Job_Id, and every answer column is required.
        database.execSQL("create table CheckList_Owned(S_N integer," +
                "Job_Id text not null primary key," +
                "Wind_Speed_Zone integer not null," +
                "Ht_Pole integer not null," +
                "Weight_Cust_Bld integer not null," +
                "Weight_Cust_Compound integer not null," +
                "Layout_Drawing text not null," +
                "Permission_Per_Site_From_Customer text not null," +
                "Permission_GBP_RTT text not null," +
                "Permission_GBP_GBT text not null," +
                "Twenty_Four_Access text not null);");
        // Photos are stored inline as blobs; UBR_Job_Id may be null here and has no unique
        // constraint, so a job can have any number of photo rows or none linked.
        database.execSQL("create table Photographs_CE(S_N integer primary key autoincrement unique," +
                "Building blob," +
                "Server_Room blob," +
                "Layout_Photo blob," +
                "Layout_Photo1 blob," +
                "Extra1 blob," +
                "Extra2 blob," +
                "Extra3 blob," +
                "Extra4 blob," +
                "UBR_Job_Id text," +
                "Remarks text);");
        // Unlike Photographs_CE, every row here must carry a UBR_Job_Id.
        database.execSQL("create table Photographs_BTS_END(S_N integer primary key autoincrement unique," +
                "CE_VIEW blob," +
                "RTP blob," +
                "RACK_Photo blob," +
                "MCB_Photo blob," +
                "Antenna_At_Tower blob," +
                "Building blob," +
                "UBR_Job_Id text not null," +
                "Bts_Lati text," +
                "Bts_Longi text," +
                "Remarks text);");
        database.execSQL("create table Policy(" +
                "Last_Uploaded text);");
        database.execSQL("create table IP_Addr(" +
                "IP_Addr text);");
        database.execSQL("insert into Policy values('')");
        database.execSQL("insert into IP_Addr values('')");
       }
      @Override
      public void onOpen(SQLiteDatabase database)                 // Called when the database is opened
      {
          super.onOpen(database);

          if(!database.isReadOnly()) // enable foreign key constraints
          {
              database.execSQL("PRAGMA foreign_keys=ON;");
              Log.i("Database Open","onopen");
          }
      }
    /**
     * The survey web service's base URL, built from the address stored in IP_Addr (the main
     * screen's setting), for example http://127.0.0.1:8088.
     */
    public String serverUrl()
    {
        Cursor cursor = getReadableDatabase().rawQuery("select IP_Addr from IP_Addr", null);
        try {
            return "http://" + (cursor.moveToFirst() ? cursor.getString(0) : "");
        } finally {
            // Closes the cursor on both the return path and any exception; the database connection
            // itself stays open and is reused by the helper.
            cursor.close();
        }
    }
    /**
     * Empty, so an existing install keeps its old tables when the version rises; a schema change
     * in onCreate reaches such a database only through code placed here.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        Log.i("Database upgrade", "onupgrade");

    }


}
