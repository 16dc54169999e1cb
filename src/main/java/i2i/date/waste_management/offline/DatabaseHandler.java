/*
 * Keeps an on-device SQLite store for an audit, checklist and equipment-logsheet app, built on
 * SQLiteOpenHelper: onCreate lays out every table on first open, and onUpgrade adds the pieces
 * that later schema versions introduced. Reference data arrives as JSON array text and is written
 * in one transaction per call through a compiled INSERT OR REPLACE statement, while single rows go
 * through ContentValues inserts. Screens read that data back, mostly filtered by a GUID. Work done
 * offline (answers, images, logsheet transactions, done-slot markers) sits in its own tables,
 * where it is counted, read back as lists and deleted by GUID and device id. The data methods open
 * the database themselves, and most close it before returning. Several readers use SELECT * and
 * fetch columns by position, so the column order in the CREATE strings is part of what those
 * readers rely on.
 */
package i2i.date.waste_management.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.getset.GetSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Resolved once, when the class loads. The helper is constructed with DATABASE_NAME alone, so
     * SQLiteOpenHelper places the database file in the app's default database directory, not under
     * this path.
     */
    public static final File DATABASE_FILE_PATH = Environment.getExternalStorageDirectory();

    /**
     * c, date and formattedDate are instance fields initialised in declaration order when a
     * handler is constructed. formattedDate therefore holds that moment as a two-digit month, a
     * two-digit day and a four-digit year separated by slashes. The text never changes afterwards,
     * so a handler kept alive across midnight still holds the earlier day.
     */
    Calendar c = Calendar.getInstance();
    SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
    String formattedDate = date.format(c.getTime());

    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. A new
     * file runs onCreate, and a lower stored version runs onUpgrade with the old number. Raising
     * this value means adding a matching case in onUpgrade; without one, existing installs keep
     * their old set of tables while new installs get the full set.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * The file name identifies the database. A different name would make SQLiteOpenHelper create a
     * fresh, empty file through onCreate instead of upgrading the existing one, and queued offline
     * data in the old file would no longer be reached.
     */
    private static final String DATABASE_NAME = "iDATE_V4.db";


    /**
     * Table names used through these constants. Several queries further down name Barcode, the
     * Equipment tables, LogsheetOfflineData and Department as string literals instead, so renaming
     * a table means changing those literals as well as the constant.
     */
    private static final String TABLE_IDATE_AUDIT = "idate_audit";
    private static final String TABLE_IDATE_SECTOR = "idate_sector";
    private static final String TABLE_IDATE_COMPANY = "idate_company";
    private static final String TABLE_IDATE_CATEGORY = "idate_category";
    private static final String TABLE_IDATE_QUESTION = "idate_question";
    private static final String TABLE_IDATE_SCORE = "idate_score";
    private static final String TABLE_IDATE_COMPANYIMAGE = "idate_companyimages";
    private static final String TABLE_IDATE_MAPPER = "idate_mapper";
    private static final String TABLE_IDATE_MAPPER_TEMP = "idate_mapper_temp";
    private static final String TABLE_IDATE_SUBMIT = "idate_submit";
    private static final String TABLE_IDATE_IMAGES = "idate_images";
    private static final String TABLE_IDATE_USERS = "idate_users";
    private static final String TABLE_IDATE_DATA = "idate_data";
    private static final String TABLE_IDATE_BARCODE = "Barcode";

    /**
     * Holds one flag row per date text: InsertSyncDataDaily writes it, GET_SyncData_Daily reads it
     * and DELETE_All_Daily_Sync empties the table. The date is matched as plain text, so writer
     * and reader have to use the same date format.
     */
    private static final String TABLE_SYNC_CHECK = "table_sync_check";

    /**
     * Columns of idate_audit. CREATE_iDATE_AUDIT_TABLE orders them as id, audit id, audit name,
     * sector id, start date, end date. LoadAudit and GetAuditStartDateEndDate read by those
     * positions (1, 2, 4 and 5), not by name.
     */
    static final String KEY_IAUDIT_AUDIT_ID = "audit_id";
    static final String KEY_IAUDIT_AUDIT_AUDITNAME = "audit_auditname";
    static final String KEY_IAUDIT_AUDIT_AUDITID = "audit_auditid";
    static final String KEY_IAUDIT_AUDIT_SECTORID = "audit_sectorid";
    static final String KEY_IAUDIT_AUDIT_STARTDATE = "audit_auditstartdate";
    static final String KEY_IAUDIT_AUDIT_ENDDATE = "audit_auditenddate";

    /**
     * Columns of idate_sector, laid out as id, sector id, sector name, short name. LoadAllSector
     * reads position 1 as the numeric id and position 2 as the name.
     */
    static final String KEY_IAUDIT_SECTOR_SECTORNAME = "sector_sectorname";
    static final String KEY_IAUDIT_SECTOR_ID = "sector_id";
    static final String KEY_IAUDIT_SECTOR_SECTORID = "sector_sectorid";
    static final String KEY_IAUDIT_SECTOR_SECTORSHORTNAME = "sector_sectorshortname";

    /**
     * Columns of idate_company. Their text starts with user_, and two of them equal user-table
     * keys (user_companyid and user_username). The tables are separate, so there is no clash, but
     * LoadCompany spells user_sectorid as a literal, and that literal must stay equal to
     * KEY_IAUDIT_COMPANY_SECTORID.
     */
    static final String KEY_IAUDIT_COMPANY_ID = "company_id";
    static final String KEY_IAUDIT_COMPANY_COMPANYID = "user_companyid";
    static final String KEY_IAUDIT_COMPANY_COMPANYNAME = "user_username";
    static final String KEY_IAUDIT_COMPANY_GROUPID = "user_groupid";
    static final String KEY_IAUDIT_COMPANY_LOCATIONID = "user_locationid";
    static final String KEY_IAUDIT_COMPANY_LOCATIONNAME = "user_companyname";
    static final String KEY_IAUDIT_COMPANY_SECTORID = "user_sectorid";

    /**
     * Columns of idate_category, laid out as id, category id, category name, audit id.
     * LoadCategory reads positions 1 and 2 and filters on the audit id.
     */
    static final String KEY_IAUDIT_CATEGORY_CATEGORYNAME = "category_categoryname";
    static final String KEY_IAUDIT_CATEGORY_CATEGORYID = "category_categoryid";
    static final String KEY_IAUDIT_CATEGORY_ID = "category_id";
    static final String KEY_IAUDIT_CATEGORY_AUDITID = "category_auditid";

    /**
     * Columns of idate_question. LoadQuestions reads the question id at position 1 and the name at
     * position 2, following the CREATE order, and filters on the category id.
     */
    static final String KEY_IAUDIT_QUESTION_ID = "question_id";
    static final String KEY_IAUDIT_QUESTION_QUESTIONNMAE = "question_questionname";
    static final String KEY_IAUDIT_QUESTION_QUESTIONID = "question_questionid";
    static final String KEY_IAUDIT_QUESTION_CATEGORYID = "question_categoryid";

    /**
     * Columns of idate_score. The CREATE order is id, score id, name, score, audit id, colour
     * code, so iDate_LoadScore takes the colour from position 5.
     */
    static final String KEY_IAUDIT_SCORE_SCORENAME = "score_scorename";
    static final String KEY_IAUDIT_SCORE_ID = "score_id";
    static final String KEY_IAUDIT_SCORE_SCOREID = "score_scoreid";
    static final String KEY_IAUDIT_SCORE_SCORE = "score_score";
    static final String KEY_IAUDIT_SCORE_AUDITID = "score_auditid";
    static final String KEY_IAUDIT_SCORE_COLOURCODE = "score_colourcode";

    /**
     * Columns of idate_users. The user name and password pair is what iAudit_CheckUsers and
     * iAudit_GetUsers match on, as exact text in both columns.
     */
    static final String KEY_IAUDIT_USER_ID = "user_id";
    static final String KEY_IAUDIT_USER_USERID = "user_userid";
    static final String KEY_IAUDIT_USER_USERNAME = "user_username";
    static final String KEY_IAUDIT_USER_USERPASSWORD = "user_userpassword";

    static final String KEY_IAUDIT_USER_COMPANYID = "user_companyid";
    static final String KEY_IAUDIT_USER_COMPANYNAME = "user_companyname";
    static final String KEY_IAUDIT_USER_LOCATIONID = "user_locationid";
    static final String KEY_IAUDIT_USER_LOCATIONNAME = "user_locationname";
    static final String KEY_IAUDIT_USER_EMAILID = "user_emailid";
    static final String KEY_IAUDIT_USER_MOBILENO = "user_mobileno";
    static final String KEY_IAUDIT_USER_FIRSTNAME = "user_firstname";
    static final String KEY_IAUDIT_USER_SHORTNAME = "user_shortname";

    /**
     * Columns of idate_data, one row per recorded slot combination. The iDate_Check* methods count
     * rows that match different subsets of these fields to decide whether a combination is already
     * recorded.
     */
    static final String KEY_IDATE_DATA_ID = "data_id";
    static final String KEY_IDATE_DATA_USERID = "data_userid";
    static final String KEY_IDATE_DATA_COMPANYID = "data_companyid";
    static final String KEY_IDATE_DATA_LOCATIONID = "data_locationid";
    static final String KEY_IDATE_DATA_BUILDINGID = "data_buildingid";
    static final String KEY_IDATE_DATA_FLOORID = "data_floorid";
    static final String KEY_IDATE_DATA_WINGID = "data_wingid";
    static final String KEY_IDATE_DATA_AUDITID = "data_auditid";
    static final String KEY_IDATE_DATA_SLOTID = "data_slotid";
    static final String KEY_IDATE_DATA_STARTTIME = "data_starttime";
    static final String KEY_IDATE_DATA_ENDTIME = "data_endtime";
    static final String KEY_IDATE_DATA_DATE = "data_date";
    static final String KEY_IDATE_DATA_GUID = "data_guid";
    static final String KEY_IDATE_DATA_DATECHECK = "data_datecheck";
    /**
     * Admin flag stored as text. iDate_CheckDataByGUID_ByAdmin and
     * iDate_CheckDataByGUID_isSameWeek filter on it by exact equality, so the writer and the
     * checkers have to pass the same spelling.
     */
    static final String KEY_IDATE_DATA_isAdmin = "data_isAdmin";
    /**
     * The week number is stored as text and compared by string equality, so the value written must
     * have the same form as the value later checked; for example, 7 and 07 are different values
     * here.
     */
    static final String KEY_IDATE_DATA_WEEKNO = "idate_weekno";

    /**
     * Columns of idate_submit. The user through slot keys also serve as column names in
     * idate_images, so an image can be looked up by the same location and audit tuple as its
     * answer.
     */
    static final String KEY_IDATE_SUBMIT_ID = "submit_id";
    static final String KEY_IDATE_SUBMIT_USER_ID = "submit_userid";
    static final String KEY_IDATE_SUBMIT_COMPANYID = "submit_companyid";
    static final String KEY_IDATE_SUBMIT_LOCATIONID = "submit_locationid";
    static final String KEY_IDATE_SUBMIT_SECTORID = "submit_sectorid";
    static final String KEY_IDATE_SUBMIT_FLOORID = "submit_floorid";
    static final String KEY_IDATE_SUBMIT_WINGID = "submit_wingid";
    static final String KEY_IDATE_SUBMIT_AUDITID = "submit_auditid";
    static final String KEY_IDATE_SUBMIT_CATEGORYID = "submit_categoryid";
    static final String KEY_IDATE_SUBMIT_XML = "submit_xml";
    static final String KEY_IDATE_SUBMIT_DATETIME = "submit_datetime";
    static final String KEY_IDATE_SUBMIT_IMAGENAME = "submit_imagename";
    static final String KEY_IDATE_SUBMIT_REMARKS = "submit_remarks";
    static final String KEY_IDATE_SUBMIT_HKSIGN = "submit_hksign";
    static final String KEY_IDATE_SUBMIT_HKNAME = "submit_hkname";
    static final String KEY_IDATE_SUBMIT_SVSIGN = "submit_svsign";
    static final String KEY_IDATE_SUBMIT_SVNAME = "submit_svname";
    static final String KEY_IDATE_SUBMIT_SLOTID = "submit_slotid";
    static final String KEY_IDATE_SUBMIT_STARTIME = "submit_starttime";
    static final String KEY_IDATE_SUBMIT_ENDTIME = "submit_endtime";
    static final String KEY_IDATE_SUBMIT_INTERVAL = "submit_interval";
    static final String KEY_IDATE_SUBMIT_GUID = "submit_guid";
    static final String KEY_IDATE_SUBMIT_DEVICEID = "submit_deviceid";
    static final String KEY_IDATE_SUBMIT_BUILDINGID = "submit_buildingid";
    static final String KEY_IDATE_SUBMIT_SCAN_STARTTIME = "submit_scanstarttime";
    static final String KEY_IDATE_SUBMIT_TIMETAKEN = "submit_timetaken";
    static final String KEY_IDATE_SUBMIT_QRCODE = "submit_QRcode";
    static final String KEY_IDATE_SUBMIT_isAdmin = "submit_isAdming";

    /**
     * Primary key column name of idate_mapper and idate_mapper_temp. Its text equals
     * KEY_IAUDIT_USER_ID, but the mapper's user is held in mapper_userid; this column is only the
     * auto-assigned row key.
     */
    static final String KEY_IDATE_ID = "user_id";

    /**
     * Columns of idate_images. The Base64 text goes into image_image, and the two-argument
     * iDate_DeleteOfflineImage matches on that whole text.
     */
    static final String KEY_IDATE_IMAGE_ID = "image_id";
    static final String KEY_IDATE_IMAGE_IMAGEID = "image_imageid";
    static final String KEY_IDATE_IMAGE_IMAGENAME = "image_name";
    static final String KEY_IDATE_IMAGE_IMAGE = "image_image";
    static final String KEY_IDATE_IMAGE_GUID = "image_guid";
    static final String KEY_IDATE_IMAGE_DEVICEID = "image_deviceid";

    /**
     * Columns of idate_companyimages. KEY_IDATE_COMPANYIMAGE_ID is the row key, and
     * KEY_IDATE_COMPANY_ID is the company column that iDate_GetCompanyLogo filters on.
     */
    static final String KEY_IDATE_COMPANYIMAGE_ID = "companyimage_imageid";
    static final String KEY_IDATE_COMPANY_ID = "companyimage_id";
    static final String KEY_IDATE_COMPANY_NAME = "companyimage_name";
    static final String KEY_IDATE_COMPANY_IMAGE = "companyimage_base64";
    /**
     * Logo URL stored next to the Base64 text. iDate_GetCompanyLogo returns only the Base64
     * column.
     */
    static final String KEY_IDATE_COMPANY_URL = "companyimage_url";

    // mapper table info
    static final String KEY_IDATE_MAPPER_CATEGORYID = "mapper_categoryid";
    static final String KEY_IDATE_MAPPER_CATRGORYNAME = "mapper_categoryname";
    static final String KEY_IDATE_MAPPER_AUDITID = "mapper_auditid";
    static final String KEY_IDATE_MAPPER_AUDITNAME = "mapper_auditname";
    static final String KEY_IDATE_MAPPER_QUESTIONID = "mapper_questionid";
    static final String KEY_IDATE_MAPPER_QUESTIONNAME = "mapper_questionname";
    static final String KEY_IDATE_MAPPER_USERID = "mapper_userid";
    static final String KEY_IDATE_MAPPER_COMPANYID = "mapper_companyid";
    static final String KEY_IDATE_MAPPER_COMPANYNAME = "mapper_companyname";
    static final String KEY_IDATE_MAPPER_LOCATIONID = "mapper_locationid";
    static final String KEY_IDATE_MAPPER_LOCATIONNAME = "mapper_locationname";
    static final String KEY_IDATE_MAPPER_BUILDINGID = "mapper_buildingid";
    static final String KEY_IDATE_MAPPER_BUILDINGNAME = "mapper_buildingname";
    /**
     * Per-row GUID that ties question rows to one place. The *ByGuid getters, the GUID question
     * loaders, the night-shift checks and iDate_InsertImage all filter on it.
     */
    static final String KEY_IDATE_MAPPER_QGUIDID = "mapper_questionguid";
    static final String KEY_IDATE_MAPPER_FLOORID = "mapper_floorid";
    static final String KEY_IDATE_MAPPER_FLOORNAME = "mapper_floorname";
    static final String KEY_IDATE_MAPPER_STARTDATE = "mapper_startdate";
    static final String KEY_IDATE_MAPPER_ENDDATE = "mapper_enddate";
    static final String KEY_IDATE_MAPPER_STARTTIME = "mapper_starttime";
    static final String KEY_IDATE_MAPPER_ENDTIME = "mapper_endtime";
    static final String KEY_IDATE_MAPPER_WINGID = "mapper_wingid";
    static final String KEY_IDATE_MAPPER_WINGNAME = "mapper_wingname";
    static final String KEY_IDATE_MAPPER_SCORE = "mapper_score";
    static final String KEY_IDATE_MAPPER_SCOREID = "mapper_scoreid";
    /**
     * In every mapper loader this column is filled from the JSON repeatid value, and the question
     * loaders return it as the interval.
     */
    static final String KEY_IDATE_MAPPER_INTERVAL = "mapper_interval";
    /**
     * Depending on the loader, holds either the question image link as received or Base64 PNG
     * text. BulkInsert stores Base64 and the other loaders store the link; iDate_InsertImage later
     * overwrites it with Base64.
     */
    static final String KEY_IDATE_MAPPER_IMAGE = "mapper_image";
    static final String KEY_IDATE_MAPPER_SECTORID = "mapper_sectorid";
    static final String KEY_IDATE_MAPPER_FSN = "mapper_floorshortname";
    /**
     * Of the three short-name columns, only this one is written by the inserts. It receives the
     * combined display text built from company name, location name and the building, floor and
     * wing short names.
     */
    static final String KEY_IDATE_MAPPER_BSN = "mapper_buildingshortname";
    static final String KEY_IDATE_MAPPER_WSN = "mapper_wingshortname";
    /**
     * Holds the text true or false, made by appending a JSON boolean to an empty string.
     * iDate_LoadQuestionsByGUID matches the literal 'false'. Rows written by BulkInsert leave this
     * column NULL.
     */
    static final String KEY_IDATE_MAPPER_NIGHTSHIFT = "mapper_nightshift";

    /**
     * Barcode column that onUpgrade adds when coming from version 5. It is also part of
     * CREATE_Barcode_Table, so fresh installs have it from the start.
     */
    static final String KEY_IDATE_BARCODE_IMGCOUNT = "imageCount";

    // Daily Sync Check
    static final String KEY_DAILY_SYNC_ID = "key_daily_sync_id";
    /**
     * KEY_DAILY_SYNC_CHECK sits at position 2 of the table (key id, date, check), the position
     * GET_SyncData_Daily reads.
     */
    static final String KEY_DAILY_SYNC_DATE = "key_daily_sync_date";
    static final String KEY_DAILY_SYNC_CHECK = "key_daily_sync_check";


    // table - idate_data creation string
    String CREATE_iDATE_DATA_TABLE = "CREATE TABLE " + TABLE_IDATE_DATA
            + "(" + KEY_IDATE_DATA_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_DATA_USERID + " TEXT,"
            + KEY_IDATE_DATA_COMPANYID + " TEXT,"
            + KEY_IDATE_DATA_LOCATIONID + " TEXT,"
            + KEY_IDATE_DATA_BUILDINGID + " TEXT,"
            + KEY_IDATE_DATA_FLOORID + " TEXT,"
            + KEY_IDATE_DATA_WINGID + " TEXT,"
            + KEY_IDATE_DATA_AUDITID + " TEXT,"
            + KEY_IDATE_DATA_SLOTID + " TEXT,"
            + KEY_IDATE_DATA_STARTTIME + " TEXT,"
            + KEY_IDATE_DATA_ENDTIME + " TEXT,"
            + KEY_IDATE_DATA_DATE + " TEXT,"
            + KEY_IDATE_DATA_GUID + " TEXT,"
            + KEY_IDATE_DATA_DATECHECK + " TEXT,"
            + KEY_IDATE_DATA_isAdmin + " TEXT,"
            + KEY_IDATE_DATA_WEEKNO + " TEXT)";

    // table - idate_users creation string
    String CREATE_iDATE_USERS_TABLE = "CREATE TABLE " + TABLE_IDATE_USERS
            + "(" + KEY_IAUDIT_USER_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_USER_USERID + " TEXT,"
            + KEY_IAUDIT_USER_USERNAME + " TEXT,"
            + KEY_IAUDIT_USER_USERPASSWORD + " TEXT,"
            + KEY_IAUDIT_USER_FIRSTNAME + " TEXT,"
            + KEY_IAUDIT_USER_COMPANYNAME + " TEXT,"
            + KEY_IAUDIT_USER_COMPANYID + " TEXT,"
            + KEY_IAUDIT_USER_LOCATIONNAME + " TEXT,"
            + KEY_IAUDIT_USER_LOCATIONID + " TEXT,"
            + KEY_IAUDIT_USER_EMAILID + " TEXT,"
            + KEY_IAUDIT_USER_MOBILENO + " TEXT,"
            + KEY_IAUDIT_USER_SHORTNAME + " TEXT)";

    // table - idate_mapper creation string
    String CREATE_iDATE_MAPPER_TABLE = "CREATE TABLE " + TABLE_IDATE_MAPPER
            + "(" + KEY_IDATE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_MAPPER_USERID + " TEXT,"
            + KEY_IDATE_MAPPER_COMPANYID + " TEXT,"
            + KEY_IDATE_MAPPER_COMPANYNAME + " TEXT,"
            + KEY_IDATE_MAPPER_LOCATIONID + " TEXT,"
            + KEY_IDATE_MAPPER_LOCATIONNAME + " TEXT,"
            + KEY_IDATE_MAPPER_BUILDINGID + " TEXT,"
            + KEY_IDATE_MAPPER_BUILDINGNAME + " TEXT,"
            + KEY_IDATE_MAPPER_FLOORID + " TEXT,"
            + KEY_IDATE_MAPPER_FLOORNAME + " TEXT,"
            + KEY_IDATE_MAPPER_WINGID + " TEXT,"
            + KEY_IDATE_MAPPER_WINGNAME + " TEXT,"
            + KEY_IDATE_MAPPER_CATEGORYID + " TEXT,"
            + KEY_IDATE_MAPPER_CATRGORYNAME + " TEXT,"
            + KEY_IDATE_MAPPER_AUDITID + " TEXT,"
            + KEY_IDATE_MAPPER_AUDITNAME + " TEXT,"
            + KEY_IDATE_MAPPER_QUESTIONID + " TEXT,"
            + KEY_IDATE_MAPPER_QUESTIONNAME + " TEXT,"
            + KEY_IDATE_MAPPER_STARTDATE + " TEXT,"
            + KEY_IDATE_MAPPER_ENDDATE + " TEXT,"
            + KEY_IDATE_MAPPER_STARTTIME + " TEXT,"
            + KEY_IDATE_MAPPER_ENDTIME + " TEXT,"
            + KEY_IDATE_MAPPER_SCORE + " TEXT,"
            + KEY_IDATE_MAPPER_SCOREID + " TEXT,"
            + KEY_IDATE_MAPPER_IMAGE + " TEXT,"
            + KEY_IDATE_MAPPER_INTERVAL + " TEXT,"
            + KEY_IDATE_MAPPER_SECTORID + " TEXT,"
            + KEY_IDATE_MAPPER_QGUIDID + " TEXT,"
            + KEY_IDATE_MAPPER_BSN + " TEXT,"
            + KEY_IDATE_MAPPER_FSN + " TEXT,"
            + KEY_IDATE_MAPPER_WSN + " TEXT,"
            + KEY_IDATE_MAPPER_NIGHTSHIFT + " TEXT)";

    // table - idate_mapper_temp creation string
    String CREATE_iDATE_MAPPER_TEMP_TABLE = "CREATE TABLE " + TABLE_IDATE_MAPPER_TEMP
            + "(" + KEY_IDATE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_MAPPER_USERID + " TEXT,"
            + KEY_IDATE_MAPPER_COMPANYID + " TEXT,"
            + KEY_IDATE_MAPPER_COMPANYNAME + " TEXT,"
            + KEY_IDATE_MAPPER_LOCATIONID + " TEXT,"
            + KEY_IDATE_MAPPER_LOCATIONNAME + " TEXT,"
            + KEY_IDATE_MAPPER_BUILDINGID + " TEXT,"
            + KEY_IDATE_MAPPER_BUILDINGNAME + " TEXT,"
            + KEY_IDATE_MAPPER_FLOORID + " TEXT,"
            + KEY_IDATE_MAPPER_FLOORNAME + " TEXT,"
            + KEY_IDATE_MAPPER_WINGID + " TEXT,"
            + KEY_IDATE_MAPPER_WINGNAME + " TEXT,"
            + KEY_IDATE_MAPPER_CATEGORYID + " TEXT,"
            + KEY_IDATE_MAPPER_CATRGORYNAME + " TEXT,"
            + KEY_IDATE_MAPPER_AUDITID + " TEXT,"
            + KEY_IDATE_MAPPER_AUDITNAME + " TEXT,"
            + KEY_IDATE_MAPPER_QUESTIONID + " TEXT,"
            + KEY_IDATE_MAPPER_QUESTIONNAME + " TEXT,"
            + KEY_IDATE_MAPPER_STARTDATE + " TEXT,"
            + KEY_IDATE_MAPPER_ENDDATE + " TEXT,"
            + KEY_IDATE_MAPPER_STARTTIME + " TEXT,"
            + KEY_IDATE_MAPPER_ENDTIME + " TEXT,"
            + KEY_IDATE_MAPPER_SCORE + " TEXT,"
            + KEY_IDATE_MAPPER_SCOREID + " TEXT,"
            + KEY_IDATE_MAPPER_IMAGE + " TEXT,"
            + KEY_IDATE_MAPPER_INTERVAL + " TEXT,"
            + KEY_IDATE_MAPPER_SECTORID + " TEXT,"
            + KEY_IDATE_MAPPER_QGUIDID + " TEXT,"
            + KEY_IDATE_MAPPER_BSN + " TEXT,"
            + KEY_IDATE_MAPPER_FSN + " TEXT,"
            + KEY_IDATE_MAPPER_WSN + " TEXT,"
            + KEY_IDATE_MAPPER_NIGHTSHIFT + " TEXT)";

    // table - idate_submits creation string
    String CREATE_iDATE_SUBMIT_TABLE = "CREATE TABLE " + TABLE_IDATE_SUBMIT
            + "(" + KEY_IDATE_SUBMIT_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_SUBMIT_USER_ID + " TEXT,"
            + KEY_IDATE_SUBMIT_COMPANYID + " TEXT,"
            + KEY_IDATE_SUBMIT_LOCATIONID + " TEXT,"
            + KEY_IDATE_SUBMIT_SECTORID + " TEXT,"
            + KEY_IDATE_SUBMIT_FLOORID + " TEXT,"
            + KEY_IDATE_SUBMIT_WINGID + " TEXT,"
            + KEY_IDATE_SUBMIT_AUDITID + " TEXT,"
            + KEY_IDATE_SUBMIT_CATEGORYID + " TEXT,"
            + KEY_IDATE_SUBMIT_XML + " TEXT,"
            + KEY_IDATE_SUBMIT_DATETIME + " TEXT,"
            + KEY_IDATE_SUBMIT_IMAGENAME + " TEXT,"
            + KEY_IDATE_SUBMIT_REMARKS + " TEXT,"
            + KEY_IDATE_SUBMIT_HKSIGN + " TEXT,"
            + KEY_IDATE_SUBMIT_HKNAME + " TEXT,"
            + KEY_IDATE_SUBMIT_SVSIGN + " TEXT,"
            + KEY_IDATE_SUBMIT_SVNAME + " TEXT,"
            + KEY_IDATE_SUBMIT_SLOTID + " TEXT,"
            + KEY_IDATE_SUBMIT_STARTIME + " TEXT,"
            + KEY_IDATE_SUBMIT_ENDTIME + " TEXT,"
            + KEY_IDATE_SUBMIT_INTERVAL + " TEXT,"
            + KEY_IDATE_SUBMIT_GUID + " TEXT,"
            + KEY_IDATE_SUBMIT_DEVICEID + " TEXT,"
            + KEY_IDATE_SUBMIT_BUILDINGID + " TEXT,"
            + KEY_IDATE_SUBMIT_SCAN_STARTTIME + " TEXT,"
            + KEY_IDATE_SUBMIT_TIMETAKEN + " TEXT,"
            + KEY_IDATE_SUBMIT_QRCODE + " TEXT,"
            + KEY_IDATE_SUBMIT_isAdmin + " TEXT)";

    // table - idate_images creation string
    String CREATE_iDATE_IMAGE_TABLE = "CREATE TABLE " + TABLE_IDATE_IMAGES
            + "(" + KEY_IDATE_IMAGE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_IMAGE_IMAGEID + " TEXT,"
            + KEY_IDATE_IMAGE_IMAGENAME + " TEXT,"
            + KEY_IDATE_IMAGE_IMAGE + " TEXT,"
            + KEY_IDATE_IMAGE_GUID + " TEXT,"
            + KEY_IDATE_IMAGE_DEVICEID + " TEXT,"
            + KEY_IDATE_SUBMIT_USER_ID + " TEXT,"
            + KEY_IDATE_SUBMIT_COMPANYID + " TEXT,"
            + KEY_IDATE_SUBMIT_LOCATIONID + " TEXT,"
            + KEY_IDATE_SUBMIT_SECTORID + " TEXT,"
            + KEY_IDATE_SUBMIT_FLOORID + " TEXT,"
            + KEY_IDATE_SUBMIT_WINGID + " TEXT,"
            + KEY_IDATE_SUBMIT_AUDITID + " TEXT,"
            + KEY_IDATE_SUBMIT_CATEGORYID + " TEXT,"
            + KEY_IDATE_SUBMIT_SLOTID + " TEXT)";

    // table - idate_score creation string
    String CREATE_iDATE_SCORE_TABLE = "CREATE TABLE " + TABLE_IDATE_SCORE
            + "(" + KEY_IAUDIT_SCORE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_SCORE_SCOREID + " TEXT,"
            + KEY_IAUDIT_SCORE_SCORENAME + " TEXT,"
            + KEY_IAUDIT_SCORE_SCORE + " TEXT,"
            + KEY_IAUDIT_SCORE_AUDITID + " TEXT,"
            + KEY_IAUDIT_SCORE_COLOURCODE + " TEXT)";

    // tables of the sectors, companies, audits, categories and questions: the columns that their
    // insert methods write, in the order that their SELECT * readers take
    String CREATE_iDATE_SECTOR_TABLE = "CREATE TABLE " + TABLE_IDATE_SECTOR
            + "(" + KEY_IAUDIT_SECTOR_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_SECTOR_SECTORID + " TEXT,"
            + KEY_IAUDIT_SECTOR_SECTORNAME + " TEXT,"
            + KEY_IAUDIT_SECTOR_SECTORSHORTNAME + " TEXT)";
    /**
     * idate_company layout. The name that LoadCompany reads at position 2 is the user_username
     * column, and the integer id it parses is the user_companyid column at position 1.
     */
    String CREATE_iDATE_COMPANY_TABLE = "CREATE TABLE " + TABLE_IDATE_COMPANY
            + "(" + KEY_IAUDIT_COMPANY_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_COMPANY_COMPANYID + " TEXT,"
            + KEY_IAUDIT_COMPANY_COMPANYNAME + " TEXT,"
            + KEY_IAUDIT_COMPANY_GROUPID + " TEXT,"
            + KEY_IAUDIT_COMPANY_SECTORID + " TEXT)";
    /**
     * Positions 4 and 5 of this layout are the start and end dates read by
     * GetAuditStartDateEndDate. Inserting a column before them would shift those reads onto other
     * fields.
     */
    String CREATE_iDATE_AUDIT_TABLE = "CREATE TABLE " + TABLE_IDATE_AUDIT
            + "(" + KEY_IAUDIT_AUDIT_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_AUDIT_AUDITID + " TEXT,"
            + KEY_IAUDIT_AUDIT_AUDITNAME + " TEXT,"
            + KEY_IAUDIT_AUDIT_SECTORID + " TEXT,"
            + KEY_IAUDIT_AUDIT_STARTDATE + " TEXT,"
            + KEY_IAUDIT_AUDIT_ENDDATE + " TEXT)";
    /**
     * Layout read by LoadCategory at positions 1 (category id) and 2 (name).
     */
    String CREATE_iDATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_IDATE_CATEGORY
            + "(" + KEY_IAUDIT_CATEGORY_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_CATEGORY_CATEGORYID + " TEXT,"
            + KEY_IAUDIT_CATEGORY_CATEGORYNAME + " TEXT,"
            + KEY_IAUDIT_CATEGORY_AUDITID + " TEXT)";
    /**
     * Layout read by LoadQuestions at positions 1 (question id) and 2 (name).
     */
    String CREATE_iDATE_QUESTION_TABLE = "CREATE TABLE " + TABLE_IDATE_QUESTION
            + "(" + KEY_IAUDIT_QUESTION_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IAUDIT_QUESTION_QUESTIONID + " TEXT,"
            + KEY_IAUDIT_QUESTION_QUESTIONNMAE + " TEXT,"
            + KEY_IAUDIT_QUESTION_CATEGORYID + " TEXT)";

    // table - idate_companyimages creation string
    String CREATE_iDATE_COMPANYIMAGE_TABLE = "CREATE TABLE " + TABLE_IDATE_COMPANYIMAGE
            + "(" + KEY_IDATE_COMPANYIMAGE_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_IDATE_COMPANY_ID + " TEXT,"
            + KEY_IDATE_COMPANY_NAME + " TEXT,"
            + KEY_IDATE_COMPANY_IMAGE + " TEXT,"
            + KEY_IDATE_COMPANY_URL + " TEXT)";

    // table Barcode
    String CREATE_Barcode_Table = "CREATE TABLE " + TABLE_IDATE_BARCODE
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, GUID TEXT, isCheckList TEXT, isLogSheet TEXT, imageCount TEXT)";

    // EquipmentTemplate
    String CREATE_EquipmentTemplate_Table = "CREATE TABLE EquipmentTemplate"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, GUID TEXT, CategoryID TEXT, CategoryName TEXT, TemplateID TEXT, TemplateName TEXT)";

    // EquipmentTemplateDetails
    String CREATE_EquipmentTemplateDetails_Table = "CREATE TABLE EquipmentTemplateDetails"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, CompanyID TEXT, CompanyName TEXT, LocationID TEXT, LocationName TEXT, BuildingID TEXT, BuildingName TEXT, FloorID TEXT, FloorName TEXT, WingID TEXT, WingName TEXT, AuditID TEXT, AuditName TEXT, SectorID TEXT, StartTime TEXT, EndTime TEXT, Interval TEXT, GUID TEXT, CategoryID TEXT, CategoryName TEXT, TemplateID TEXT, TemplateName TEXT, EquipmentID TEXT, EquipmentName TEXT)";

    // EquipmentParameters
    String CREATE_EquipmentParameters_Table = "CREATE TABLE EquipmentParameters"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, GUID TEXT, TemplateID TEXT, TemplateName TEXT, EquipmentID TEXT, EquipmentName TEXT, ParameterID TEXT, ParameterName TEXT, isSubParameter TEXT, ParameterLimit TEXT)";

    // EquipmentSubParameters
    String CREATE_EquipmentSubParameters_Table = "CREATE TABLE EquipmentSubParameters"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, TemplateID TEXT, TemplateName TEXT, EquipmentID TEXT, EquipmentName TEXT, ParameterID TEXT, ParameterName TEXT, isSubParameter TEXT, SubParameterID TEXT, SubParameterName TEXT, LimitID TEXT, LimitValue TEXT)";

    // EquipmentTransaction
    String CREATE_EquipmentTransaction_Table = "CREATE TABLE EquipmentTransaction"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, CompanyID TEXT, CompanyName TEXT, LocationID TEXT, LocationName TEXT, BuildingID TEXT, BuildingName TEXT, FloorID TEXT, FloorName TEXT, WingID TEXT, WingName TEXT, SectorID TEXT, AuditID TEXT, AuditName TEXT, CategoryID TEXT, CategoryName TEXT, SlotID TEXT, StartTime TEXT, EndTime TEXT, Interval TEXT, DeviceID TEXT, DeviceGUID TEXT, Date TEXT, XMLData TEXT, UserID TEXT, SPSign TEXT, SPName TEXT, Remarks TEXT, ImageName TEXT, EquipmentTemplateID TEXT, EquipmentID TEXT, OnOff TEXT)";

    // EquipmentImage
    String CREATE_EquipmentImage_Table = "CREATE TABLE EquipmentImages"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, ImageName TEXT, Base64Image TEXT, GUID TEXT, DeviceGUID TEXT)";

    // LogsheetOfflineData
    String CREATE_OfflineLogsheet_Table = "CREATE TABLE LogsheetOfflineData"
            + " ( RowId INTEGER PRIMARY KEY NOT NULL, CompanyID TEXT, LocationID TEXT, BuildingID TEXT, FloorID TEXT, WingID TEXT, SectorID TEXT, AuditID TEXT, CategoryID TEXT, Date TEXT, SlotID TEXT, StartTime TEXT, EndTime TEXT, Interval TEXT, UserID TEXT, Code_GUID TEXT, EquipmentID TEXT)";

    // Department
    String CREATE_Department_Table = "CREATE TABLE Department"
            + "( RowId INTEGER PRIMARY KEY NOT NULL, DepartmentID TEXT, Department TEXT, UserID TEXT, LocationID TEXT, CompanyID TEXT)";

    // Table Sync Check
    String CREATE_TABLE_SYNC_CHECK = "CREATE TABLE " + TABLE_SYNC_CHECK
            + "(" + KEY_DAILY_SYNC_ID + " INTEGER PRIMARY KEY NOT NULL,"
            + KEY_DAILY_SYNC_DATE + " TEXT,"
            + KEY_DAILY_SYNC_CHECK + " TEXT)";


    /**
     * Only records the name and version; no file is opened until the first getWritableDatabase or
     * getReadableDatabase call, and that call is where onCreate or onUpgrade runs. Each data
     * method below makes that call itself.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once for a new file, inside the transaction SQLiteOpenHelper opens around it. If any of
     * the 23 statements fails, none of the tables remain and the next open tries again. A table
     * added here also needs a step in onUpgrade so that installs which already exist receive it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_iDATE_USERS_TABLE);
        db.execSQL(CREATE_iDATE_MAPPER_TABLE);
        db.execSQL(CREATE_iDATE_MAPPER_TEMP_TABLE);
        db.execSQL(CREATE_iDATE_SCORE_TABLE);
        db.execSQL(CREATE_iDATE_IMAGE_TABLE);
        db.execSQL(CREATE_iDATE_SUBMIT_TABLE);
        db.execSQL(CREATE_iDATE_DATA_TABLE);
        db.execSQL(CREATE_iDATE_COMPANYIMAGE_TABLE);
        db.execSQL(CREATE_Barcode_Table);
        db.execSQL(CREATE_EquipmentTemplate_Table);
        db.execSQL(CREATE_EquipmentTemplateDetails_Table);
        db.execSQL(CREATE_EquipmentParameters_Table);
        db.execSQL(CREATE_EquipmentSubParameters_Table);
        db.execSQL(CREATE_EquipmentTransaction_Table);
        db.execSQL(CREATE_EquipmentImage_Table);
        db.execSQL(CREATE_OfflineLogsheet_Table);
        db.execSQL(CREATE_Department_Table);
        db.execSQL(CREATE_TABLE_SYNC_CHECK);
        // These five are the same tables that onUpgrade creates in its version 7 step, so fresh
        // and upgraded databases end with the same set.
        db.execSQL(CREATE_iDATE_SECTOR_TABLE);
        db.execSQL(CREATE_iDATE_COMPANY_TABLE);
        db.execSQL(CREATE_iDATE_AUDIT_TABLE);
        db.execSQL(CREATE_iDATE_CATEGORY_TABLE);
        db.execSQL(CREATE_iDATE_QUESTION_TABLE);
    }

    /**
     * Worked example: a device at version 6 opening with version 8 enters case 6 and creates
     * table_sync_check. It then falls into case 7, creates the five audit tables and reaches
     * default. From version 5 it first adds imageCount to Barcode. A stored version below 5
     * matches only default, and nothing changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions fall through so each step up to the current one is applied
        switch (oldVersion) {
            case 5:
                // DEFAULT 0 fills the new column for Barcode rows already present, so
                // CheckImageforGUID reads 0 for those rows instead of NULL.
                String CREATE_ADD_COLUMN_TABLE = "ALTER TABLE " + TABLE_IDATE_BARCODE + " ADD COLUMN "
                        + KEY_IDATE_BARCODE_IMGCOUNT + " TEXT DEFAULT 0";
                db.execSQL(CREATE_ADD_COLUMN_TABLE);
            case 6:
                // Plain CREATE TABLE without IF NOT EXISTS, so this step assumes the table is
                // absent at that version. If the table exists, execSQL throws, and the whole
                // upgrade transaction is rolled back.
                db.execSQL(CREATE_TABLE_SYNC_CHECK);
            case 7:
                db.execSQL(CREATE_iDATE_SECTOR_TABLE);
                db.execSQL(CREATE_iDATE_COMPANY_TABLE);
                db.execSQL(CREATE_iDATE_AUDIT_TABLE);
                db.execSQL(CREATE_iDATE_CATEGORY_TABLE);
                db.execSQL(CREATE_iDATE_QUESTION_TABLE);
            default:
                break;
        }
    }


    // Insert Daily New Sync data
    public long InsertSyncDataDaily (String Date, boolean Value) {
        // Stores the flag as String.valueOf(Value), the text true or false that GET_SyncData_Daily
        // parses back. Only the integer key is unique, so a second call for the same date adds
        // another row rather than replacing the first. Returns the new row id, or -1 if the insert
        // fails.
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DAILY_SYNC_DATE, Date);
        values.put(KEY_DAILY_SYNC_CHECK, String.valueOf(Value));

        long row = database.insert(TABLE_SYNC_CHECK, null, values);
        database.close();
        return row;
    }

    // Get Daily New Sync Data
    public boolean GET_SyncData_Daily(String Date) {
        // Reads every row for the date and keeps the flag of the last row the cursor returns.
        // Worked example: rows false then true give true. With no row, Value stays an empty
        // string, and parseBoolean turns that into false, so a day with no entry reads as not
        // synced. Errors are logged and also give false.
        SQLiteDatabase database = this.getWritableDatabase();
        String Value = "";
        String countQuery = "SELECT  * FROM " + TABLE_SYNC_CHECK + " WHERE "
                + KEY_DAILY_SYNC_DATE + "= ?";
        try {
            Cursor cursor = database.rawQuery(countQuery, new String[]{Date});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Position 2 is KEY_DAILY_SYNC_CHECK in the CREATE order (key id, date,
                        // check).
                        Value = cursor.getString(2);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
        // parseBoolean returns true only for the text true, in any letter case. A NULL read from
        // the column arrives here as null and also parses to false.
        return Boolean.parseBoolean(Value);
    }

    // Delete all Daily New Sync Data
    public void DELETE_All_Daily_Sync() {
        // Removes the flags for every date, not only the current day's row.
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_SYNC_CHECK, null, null);
        database.close();
    }


    // insert, select barcode

    public long InsertBarcodes(String guid, String isCheckList, String isLogSheet, String imageCount) {
        // Every column is supplied, including imageCount, so these rows never rely on the column
        // default. CONFLICT_REPLACE can only fire on RowId, which SQLite assigns, so inserting the
        // same GUID again adds another row that CheckBarCode will also read.
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("GUID", guid);
        values.put("isCheckList", isCheckList);
        values.put("isLogSheet", isLogSheet);
        values.put("imageCount", imageCount);

        long row = database.insertWithOnConflict(TABLE_IDATE_BARCODE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Loads the whole barcode array in one transaction, with one compiled statement rebound for
     * each element. Each element needs the keys guid, ischecklist, islogsheet and imagecount. A
     * missing key or malformed text raises JSONException, and then no element of this call is
     * kept.
     */
    public void BulkInsert_Barcodes(String JSON) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into Barcode(GUID,isCheckList,isLogSheet,imageCount)values(?,?,?,?)");

            // Parsing happens after beginTransaction, so a malformed string still reaches the
            // catch, and the finally block still ends the open transaction.
            JSONArray jsonarr = new JSONArray(JSON);
            int count_record = jsonarr.length();

            String GUID = null;
            String isCheckList = null;
            String isLogSheet = null;
            String imageCount = null;

            // As with the other bulk loaders, INSERT OR REPLACE has only the auto-assigned RowId
            // to conflict on. Reloading the same array therefore adds a second copy of each row
            // instead of replacing the first; deletealldatatables empties Barcode between loads.
            for (int i = 0; i < jsonarr.length(); i++) {

                GUID = "" + jsonarr.getJSONObject(i).getString("guid");
                isCheckList = jsonarr.getJSONObject(i).getString("ischecklist");
                isLogSheet = jsonarr.getJSONObject(i).getString("islogsheet");
                imageCount = jsonarr.getJSONObject(i).getString("imagecount");

                stmt.bindString(1, GUID);
                stmt.bindString(2, isCheckList);
                stmt.bindString(3, isLogSheet);
                stmt.bindString(4, imageCount);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. After an exception it
            // rolls back, and the IllegalStateException then continues on to the caller.
            db.endTransaction();

        } // end try/catch block

        // Reached only when no exception left the try block.
        db.close();

    } // end method BulkInsert_Barcodes()


    /**
     * Maps a GUID's two flags to a code. isCheckList True with isLogSheet False gives 1, the
     * reverse gives 2, both True gives 3, and anything else leaves 0. The comparison is exact
     * text, so lower-case true, or False with False, stays 0. When several rows carry the GUID,
     * each later row that matches a pattern overwrites the code.
     */
    public String CheckBarCode (String GUID) {

        String Result = "0";
        String countQuery = "SELECT * FROM Barcode WHERE GUID = ?";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Positions 2 and 3 are isCheckList and isLogSheet in the Barcode layout
                        // (RowId, GUID, isCheckList, isLogSheet, imageCount). A NULL at either
                        // position makes equals throw; the catch logs it, and the method returns
                        // the code reached so far.
                        String checklist = cursor.getString(2);
                        String logsheet = cursor.getString(3);

                        if (checklist.equals("True")
                                && logsheet.equals("False"))
                        {
                            Result = "1";
                        }

                        if (logsheet.equals("True")
                                && checklist.equals("False"))
                        {
                            Result = "2";
                        }

                        if (checklist.equals("True")
                                && logsheet.equals("True"))
                        {
                            Result = "3";
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;

    }

    /**
     * Returns the imageCount text of the last row for the GUID (position 4 in the Barcode layout),
     * or 0 when no row exists. A NULL column comes back as null rather than 0.
     */
    public String CheckImageforGUID (String GUID) {

        String Result = "0";
        String countQuery = "SELECT * FROM Barcode WHERE GUID = ?";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Result = cursor.getString(4);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;

    }


    /**
     * Stores one Department row per array element and tags every row with the same UserID,
     * LocationID and CompanyID. A failure is only logged: the transaction rolls back, no row of
     * this call is kept, and the caller gets no error. bindString rejects a null argument, so a
     * null UserID, LocationID or CompanyID ends the call in the same way.
     */
    public void InsertDepartment(String JSON, String UserID, String LocationID,
                                 String CompanyID) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into Department(DepartmentID,Department,UserID,LocationID,CompanyID)values(?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JSON);
            int count_record = jsonarr.length();

            String DepartmentID = null;
            String Department = null;

            for (int i = 0; i < jsonarr.length(); i++) {

                DepartmentID = "" + jsonarr.getJSONObject(i).getString("departmentid");
                Department = "" + jsonarr.getJSONObject(i).getString("department");

                stmt.bindString(1, DepartmentID);
                stmt.bindString(2, Department);
                stmt.bindString(3, UserID);
                stmt.bindString(4, LocationID);
                stmt.bindString(5, CompanyID);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method InsertDepartment()

    /**
     * Lists the departments stored for one user, with the id in Item_1 and the name in Item_2. An
     * unknown user gives an empty list. Rows are not deduplicated, so repeated InsertDepartment
     * calls without deletedepartment return repeated entries.
     */
    public List<GetList> GetDepartment(String UserID) {

        List<GetList> contactList = new ArrayList<GetList>();
        String selectQuery = "SELECT DepartmentID,Department " +
                " FROM Department WHERE UserID = ?";

        GetList getList;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UserID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        getList = new GetList();
                        getList.Set_Item_1(cursor.getString(0));
                        getList.Set_Item_2(cursor.getString(1));

                        contactList.add(getList);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactList;

    }


    /**
     * Loads equipment template rows from the keys guid, categoryid, categoryname, templateid and
     * templatename, all in one transaction. Any failure rolls back the whole array and resurfaces
     * as IllegalStateException.
     */
    public void BulkInsert_InsertEquipmentTemplates(String JSON) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into EquipmentTemplate(GUID,CategoryID,CategoryName,TemplateID,TemplateName)values(?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JSON);
            int count_record = jsonarr.length();

            String GUID = null;
            String CategoryID = null;
            String CategoryName = null;
            String TemplateID = null;
            String TemplateName = null;

            for (int i = 0; i < jsonarr.length(); i++) {

                GUID = "" + jsonarr.getJSONObject(i).getString("guid");
                CategoryID = jsonarr.getJSONObject(i).getString("categoryid");
                CategoryName = jsonarr.getJSONObject(i).getString("categoryname");
                TemplateID = jsonarr.getJSONObject(i).getString("templateid");
                TemplateName = jsonarr.getJSONObject(i).getString("templatename");

                stmt.bindString(1, GUID);
                stmt.bindString(2, CategoryID);
                stmt.bindString(3, CategoryName);
                stmt.bindString(4, TemplateID);
                stmt.bindString(5, TemplateName);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method BulkInsert_InsertEquipmentTemplates()


    /**
     * Single-row counterpart of BulkInsert_InsertEquipmentTemplates that writes the same five
     * columns. Returns the row id, or -1 on failure.
     */
    public long InsertEquipmentTemplates( String GUID, String CategoryID,
                                          String CategoryName, String TemplateID, String TemplateName) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("GUID", GUID);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("TemplateID", TemplateID);
        values.put("TemplateName", TemplateName);
        long row = database.insertWithOnConflict("EquipmentTemplate", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Returns a list holding at most one entry, built from the first template row for the GUID:
     * Item_1 TemplateID, Item_2 TemplateName, Item_3 CategoryID, Item_4 CategoryName. With no
     * matching row the cursor is never positioned, getString throws, the catch logs it, and the
     * list comes back empty.
     */
    public List<GetList> iDate_GetEquipmentTemplate(String GUID) {

        ArrayList<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT TemplateID,TemplateName,CategoryID,CategoryName "
                + "FROM EquipmentTemplate WHERE GUID=?";

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }

            GetList getset = new GetList();
            getset.Set_Item_1(cursor.getString(0));
            getset.Set_Item_2(cursor.getString(1));
            getset.Set_Item_3(cursor.getString(2));
            getset.Set_Item_4(cursor.getString(3));
            data.add(getset);
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Writes one EquipmentTemplateDetails row with all 23 columns. Its GUID and TemplateID columns
     * are what iDate_GetEquipmentLocation and iDate_GetEquipments look up.
     */
    public long InsertEquipmentTemplateDetails(String CompanyID,
                                               String CompanyName, String LocationID, String LocationName,
                                               String BuildingID, String BuildingName, String FloorID,
                                               String FloorName, String WingID, String WingName, String AuditID,
                                               String AuditName, String SectorID, String StartTime,
                                               String EndTime, String Interval, String GUID,
                                               String CategoryID, String CategoryName, String TemplateID,
                                               String TemplateName, String EquipmentID, String EquipmentName) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CompanyID", CompanyID);
        values.put("CompanyName", CompanyName);
        values.put("LocationID", LocationID);
        values.put("LocationName", LocationName);
        values.put("BuildingID", BuildingID);
        values.put("BuildingName", BuildingName);
        values.put("FloorID", FloorID);
        values.put("FloorName", FloorName);
        values.put("WingID", WingID);
        values.put("WingName", WingName);
        values.put("AuditID", AuditID);
        values.put("AuditName", AuditName);
        values.put("SectorID", SectorID);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("Interval", Interval);
        values.put("GUID", GUID);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("TemplateID", TemplateID);
        values.put("TemplateName", TemplateName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);

        long row = database.insertWithOnConflict("EquipmentTemplateDetails",
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Uses the same table, the same 23 columns and the same conflict rule as
     * InsertEquipmentTemplateDetails, so both methods produce identical rows.
     */
    public long InsertEquipments(String CompanyID,
                                 String CompanyName, String LocationID, String LocationName,
                                 String BuildingID, String BuildingName, String FloorID,
                                 String FloorName, String WingID, String WingName, String AuditID,
                                 String AuditName, String SectorID, String StartTime,
                                 String EndTime, String Interval, String GUID,
                                 String CategoryID, String CategoryName, String TemplateID,
                                 String TemplateName, String EquipmentID, String EquipmentName) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CompanyID", CompanyID);
        values.put("CompanyName", CompanyName);
        values.put("LocationID", LocationID);
        values.put("LocationName", LocationName);
        values.put("BuildingID", BuildingID);
        values.put("BuildingName", BuildingName);
        values.put("FloorID", FloorID);
        values.put("FloorName", FloorName);
        values.put("WingID", WingID);
        values.put("WingName", WingName);
        values.put("AuditID", AuditID);
        values.put("AuditName", AuditName);
        values.put("SectorID", SectorID);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("Interval", Interval);
        values.put("GUID", GUID);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("TemplateID", TemplateID);
        values.put("TemplateName", TemplateName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);

        long row = database.insertWithOnConflict("EquipmentTemplateDetails",
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    }

    /**
     * Bulk form of the EquipmentTemplateDetails insert. JSON keys are case-sensitive, and the
     * expected spellings mix styles (companyid but CompanyName, locationid but LocationName,
     * BuildingID but buildingname), so the payload must match them exactly. A missing key rolls
     * back all rows of the call and raises IllegalStateException.
     */
    public void BulkInsert_InsertEquipments(String JSONArrayString) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into EquipmentTemplateDetails(CompanyID,CompanyName,LocationID,LocationName,BuildingID,BuildingName,FloorID,FloorName,WingID,WingName,AuditID,AuditName,SectorID,StartTime,EndTime,Interval,GUID,CategoryID,CategoryName,TemplateID,TemplateName,EquipmentID,EquipmentName)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JSONArrayString);
            int count_record = jsonarr.length();

            String CompanyID = null;
            String CompanyName = null;
            String LocationID = null;
            String LocationName = null;
            String BuildingID = null;
            String BuildingName = null;
            String FloorID = null;
            String FloorName = null;
            String WingID = null;
            String WingName = null;
            String AuditID = null;
            String AuditName = null;
            String SectorID = null;
            String StartTime = null;
            String EndTime = null;
            String Interval = null;
            String GUID = null;
            String CategoryID = null;
            String CategoryName = null;
            String TemplateID = null;
            String TemplateName = null;
            String EquipmentID = null;
            String EquipmentName = null;

            for (int i = 0; i < jsonarr.length(); i++) {

                // The empty-string prefix leaves each value unchanged, because getString either
                // returns text or throws.
                CompanyID = "" + jsonarr.getJSONObject(i).getString("companyid");
                CompanyName = ""
                        + jsonarr.getJSONObject(i).getString("CompanyName");
                LocationID = ""
                        + jsonarr.getJSONObject(i).getString("locationid");
                LocationName = ""
                        + jsonarr.getJSONObject(i).getString("LocationName");
                BuildingID = ""
                        + jsonarr.getJSONObject(i).getString("BuildingID");
                BuildingName = ""
                        + jsonarr.getJSONObject(i).getString("buildingname");
                FloorID = ""
                        + jsonarr.getJSONObject(i).getString("floorid");
                FloorName = ""
                        + jsonarr.getJSONObject(i).getString("floorname");
                WingID = ""
                        + jsonarr.getJSONObject(i).getString("wingid");
                WingName = ""
                        + jsonarr.getJSONObject(i).getString("wingname");
                AuditID = ""
                        + jsonarr.getJSONObject(i).getString("auditid");
                AuditName = ""
                        + jsonarr.getJSONObject(i).getString("auditname");
                StartTime = ""
                        + jsonarr.getJSONObject(i).getString("starttime");
                EndTime = ""
                        + jsonarr.getJSONObject(i).getString("endtime");
                Interval = ""
                        + jsonarr.getJSONObject(i).getString("interval");
                SectorID = ""
                        + jsonarr.getJSONObject(i).getString("sectorid");
                GUID = ""
                        + jsonarr.getJSONObject(i).getString("guid");

                // TemplateID and EquipmentID come from equipmenttemplateid and equipmentnameid.
                // These are the values that iDate_GetEquipmentParameters and
                // iDate_GetSubParameters later match against.
                CategoryID = jsonarr.getJSONObject(i).getString("categoryid");
                CategoryName = jsonarr.getJSONObject(i).getString("categoryname");
                TemplateID = jsonarr.getJSONObject(i).getString("equipmenttemplateid");
                TemplateName = jsonarr.getJSONObject(i).getString("templatename");
                EquipmentID = jsonarr.getJSONObject(i).getString("equipmentnameid");
                EquipmentName = jsonarr.getJSONObject(i).getString("equipmentname");

                stmt.bindString(1, CompanyID);
                stmt.bindString(2, CompanyName);
                stmt.bindString(3, LocationID);
                stmt.bindString(4, LocationName);
                stmt.bindString(5, BuildingID);
                stmt.bindString(6, BuildingName);
                stmt.bindString(7, FloorID);
                stmt.bindString(8, FloorName);
                stmt.bindString(9, WingID);
                stmt.bindString(10, WingName);
                stmt.bindString(11, AuditID);
                stmt.bindString(12, AuditName);
                stmt.bindString(13, SectorID);
                stmt.bindString(14, StartTime);
                stmt.bindString(15, EndTime);
                stmt.bindString(16, Interval);
                stmt.bindString(17, GUID);
                stmt.bindString(18, CategoryID);
                stmt.bindString(19, CategoryName);
                stmt.bindString(20, TemplateID);
                stmt.bindString(21, TemplateName);
                stmt.bindString(22, EquipmentID);
                stmt.bindString(23, EquipmentName);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method BulkInsert_InsertEquipments()

    /**
     * Queues one logsheet transaction; the OnOff text decides which reader returns it. The text on
     * goes to iDate_GetEquipmentTransaction and iDate_LogsheetCount, and off goes to the _Off
     * reader and its count. Any other value is counted only by iDate_LogsheetCount_total. Returns
     * the row id, or -1.
     */
    public long Insert_EquipmentTransaction(String CompanyID,
                                            String CompanyName, String LocationID, String LocationName,
                                            String BuildingID, String BuildingName, String FloorID,
                                            String FloorName, String WingID, String WingName, String AuditID,
                                            String AuditName, String SectorID, String CategoryID,
                                            String CategoryName, String SlotID, String StartTime, String EndTime,
                                            String Interval, String DeviceID, String DeviceGUID, String Date,
                                            String XMLData, String UserID, String SPSign, String SPName,
                                            String Remarks, String ImageName,
                                            String EquipmentTemplateID, String EquipmentID, String OnOff) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CompanyID", CompanyID);
        values.put("CompanyName", CompanyName);
        values.put("LocationID", LocationID);
        values.put("LocationName", LocationName);
        values.put("BuildingID", BuildingID);
        values.put("BuildingName", BuildingName);
        values.put("FloorID", FloorID);
        values.put("FloorName", FloorName);
        values.put("WingID", WingID);
        values.put("WingName", WingName);
        values.put("AuditID", AuditID);
        values.put("AuditName", AuditName);
        values.put("SectorID", SectorID);
        values.put("CategoryID", CategoryID);
        values.put("CategoryName", CategoryName);
        values.put("SlotID", SlotID);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("Interval", Interval);
        values.put("DeviceID", DeviceID);
        values.put("DeviceGUID", DeviceGUID);
        values.put("Date", Date);
        values.put("XMLData", XMLData);
        values.put("UserID", UserID);
        values.put("SPSign", SPSign);
        values.put("SPName", SPName);
        values.put("Remarks", Remarks);
        values.put("ImageName", ImageName);
        values.put("EquipmentTemplateID", EquipmentTemplateID);
        values.put("EquipmentID", EquipmentID);
        values.put("OnOff", OnOff);

        long row = database.insertWithOnConflict("EquipmentTransaction",
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    // Offline Logsheet Log
    public long Insert_LogsheetOffline(String CompanyID,
                                       String LocationID, String BuildingID, String FloorID,
                                       String WingID, String AuditID, String SectorID,
                                       String CategoryID, String Date, String SlotID, String StartTime,
                                       String EndTime, String Interval, String UserID,
                                       String Code_GUID, String EquipmentID) {
        // Records one offline logsheet entry. CheckLogsheet later matches Code_GUID, EquipmentID,
        // Date, StartTime, EndTime and SlotID against these columns; the other columns are stored
        // but not checked.
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CompanyID", CompanyID);
        values.put("LocationID", LocationID);
        values.put("BuildingID", BuildingID);
        values.put("FloorID", FloorID);
        values.put("WingID", WingID);
        values.put("AuditID", AuditID);
        values.put("SectorID", SectorID);
        values.put("CategoryID", CategoryID);
        values.put("SlotID", SlotID);
        values.put("StartTime", StartTime);
        values.put("EndTime", EndTime);
        values.put("Interval", Interval);
        values.put("Date", Date);
        values.put("UserID", UserID);
        values.put("Code_GUID", Code_GUID);
        values.put("EquipmentID", EquipmentID);

        long row = database.insertWithOnConflict("LogsheetOfflineData",
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }


    /**
     * Counts offline logsheet rows in which all six values are equal as text; 0 means none. The
     * formats must agree: a stored StartTime of 09:00 does not match 9:00. Exceptions are logged
     * and give 0.
     */
    public int CheckLogsheet(String Code_GUID, String EquipmentID, String Date,
                             String StartTime, String EndTime, String SlotID) {
        String countQuery = "SELECT * FROM LogsheetOfflineData WHERE Code_GUID = ?"
                + " AND EquipmentID = ?"
                + " AND Date = ?"
                + " AND StartTime = ?"
                + " AND EndTime = ?"
                + " AND SlotID = ?";

        // Logs only the query text with its placeholders; the bound values do not appear in it.
        Log.i("Check Answers", "" + countQuery);

        int cnt_rec = 0;
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, new String[]{Code_GUID,
                    EquipmentID, Date, StartTime, EndTime, SlotID});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Removes every EquipmentTransaction row with the DeviceGUID, whichever OnOff value it holds.
     * Errors are logged and ignored.
     */
    public void iDate_DeleteLogsheetTransaction(String DeviceGUID) {

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete("EquipmentTransaction", "DeviceGUID = ?",
                    new String[]{DeviceGUID});

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each on transaction into a GetList, with Item_1 to Item_28 following the SELECT order
     * from CompanyID to ImageName. Template id, equipment id and OnOff are not included. NULL
     * columns come through as null, and an empty table gives an empty list.
     */
    public ArrayList<GetList> iDate_GetEquipmentTransaction() {
        ArrayList<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT CompanyID, CompanyName, LocationID, LocationName, BuildingID, BuildingName, FloorID, FloorName, WingID, WingName, AuditID, AuditName,SectorID, CategoryID, CategoryName, SlotID,StartTime,EndTime,Interval, DeviceID, DeviceGUID, Date, XMLData, UserID, SPSign, SPName, Remarks, ImageName" +
                " FROM EquipmentTransaction WHERE OnOff = 'on'";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getset = new GetList();
                        getset.Set_Item_1(cursor.getString(0));
                        getset.Set_Item_2(cursor.getString(1));
                        getset.Set_Item_3(cursor.getString(2));
                        getset.Set_Item_4(cursor.getString(3));
                        getset.Set_Item_5(cursor.getString(4));
                        getset.Set_Item_6(cursor.getString(5));
                        getset.Set_Item_7(cursor.getString(6));
                        getset.Set_Item_8(cursor.getString(7));
                        getset.Set_Item_9(cursor.getString(8));
                        getset.Set_Item_10(cursor.getString(9));
                        getset.Set_Item_11(cursor.getString(10));
                        getset.Set_Item_12(cursor.getString(11));
                        getset.Set_Item_13(cursor.getString(12));
                        getset.Set_Item_14(cursor.getString(13));
                        getset.Set_Item_15(cursor.getString(14));
                        getset.Set_Item_16(cursor.getString(15));
                        getset.Set_Item_17(cursor.getString(16));
                        getset.Set_Item_18(cursor.getString(17));
                        getset.Set_Item_19(cursor.getString(18));
                        getset.Set_Item_20(cursor.getString(19));
                        getset.Set_Item_21(cursor.getString(20));
                        getset.Set_Item_22(cursor.getString(21));
                        getset.Set_Item_23(cursor.getString(22));
                        getset.Set_Item_24(cursor.getString(23));
                        getset.Set_Item_25(cursor.getString(24));
                        getset.Set_Item_26(cursor.getString(25));
                        getset.Set_Item_27(cursor.getString(26));
                        getset.Set_Item_28(cursor.getString(27));

                        data.add(getset);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads each off transaction into Item_1 to Item_31: the 28 fields of the on reader plus
     * EquipmentTemplateID, EquipmentID and OnOff. The empty-string prefix turns a NULL column into
     * the text null, so callers never see a Java null here.
     */
    public ArrayList<GetList> iDate_GetEquipmentTransaction_Off() {
        ArrayList<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT CompanyID, CompanyName, LocationID, LocationName, BuildingID, BuildingName, FloorID, FloorName, WingID, WingName, AuditID, AuditName,SectorID, CategoryID, CategoryName, SlotID,StartTime,EndTime,Interval, DeviceID, DeviceGUID, Date, XMLData, UserID, SPSign, SPName, Remarks, ImageName, EquipmentTemplateID, EquipmentID, OnOff" +
                " FROM EquipmentTransaction WHERE OnOff = 'off'";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getset = new GetList();
                        getset.Set_Item_1("" + cursor.getString(0));
                        getset.Set_Item_2("" + cursor.getString(1));
                        getset.Set_Item_3("" + cursor.getString(2));
                        getset.Set_Item_4("" + cursor.getString(3));
                        getset.Set_Item_5("" + cursor.getString(4));
                        getset.Set_Item_6("" + cursor.getString(5));
                        getset.Set_Item_7("" + cursor.getString(6));
                        getset.Set_Item_8("" + cursor.getString(7));
                        getset.Set_Item_9("" + cursor.getString(8));
                        getset.Set_Item_10("" + cursor.getString(9));
                        getset.Set_Item_11("" + cursor.getString(10));
                        getset.Set_Item_12("" + cursor.getString(11));
                        getset.Set_Item_13("" + cursor.getString(12));
                        getset.Set_Item_14("" + cursor.getString(13));
                        getset.Set_Item_15("" + cursor.getString(14));
                        getset.Set_Item_16("" + cursor.getString(15));
                        getset.Set_Item_17("" + cursor.getString(16));
                        getset.Set_Item_18("" + cursor.getString(17));
                        getset.Set_Item_19("" + cursor.getString(18));
                        getset.Set_Item_20("" + cursor.getString(19));
                        getset.Set_Item_21("" + cursor.getString(20));
                        getset.Set_Item_22("" + cursor.getString(21));
                        getset.Set_Item_23("" + cursor.getString(22));
                        getset.Set_Item_24("" + cursor.getString(23));
                        getset.Set_Item_25("" + cursor.getString(24));
                        getset.Set_Item_26("" + cursor.getString(25));
                        getset.Set_Item_27("" + cursor.getString(26));
                        getset.Set_Item_28("" + cursor.getString(27));
                        getset.Set_Item_29("" + cursor.getString(28));
                        getset.Set_Item_30("" + cursor.getString(29));
                        getset.Set_Item_31("" + cursor.getString(30));
                        data.add(getset);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Stores one equipment image as Base64 text together with its GUID and DeviceGUID. The readers
     * select by DeviceGUID or by insertion order, and iDate_DeleteLogsheetImage removes rows by
     * GUID.
     */
    public long Insert_EquipmentImage(String ImageName,
                                      String Base64Image, String GUID, String DeviceGUID) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("ImageName", ImageName);
        values.put("Base64Image", Base64Image);
        values.put("GUID", GUID);
        values.put("DeviceGUID", DeviceGUID);

        long row = database.insertWithOnConflict("EquipmentImages", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Fills Item_1 ImageName, Item_2 Base64Image and Item_3 GUID from the first row for the device
     * GUID. With no row, getString throws on the unpositioned cursor, the catch logs it, and an
     * empty GetList is returned rather than null.
     */
    public GetList iDate_GetEquipmentImage(String DeviceGUID) {
        GetList getset = new GetList();
        String selectQuery = "SELECT ImageName,Base64Image,GUID"
                + " FROM EquipmentImages WHERE DeviceGUID = ?";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{DeviceGUID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }

            getset.Set_Item_1(cursor.getString(0));
            getset.Set_Item_2(cursor.getString(1));
            getset.Set_Item_3(cursor.getString(2));

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    }

    /**
     * Returns the oldest stored image (lowest RowId first), which lets a caller take images one at
     * a time. With no rows, the GetList created at the start is returned empty.
     */
    public GetList iDate_GetEquipmentImage() {
        GetList getset = new GetList();
        String selectQuery = "SELECT ImageName,Base64Image,GUID FROM EquipmentImages ORDER BY RowId ASC LIMIT 1";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if ( cursor.moveToFirst()) {
                    do {
                        getset = new GetList();
                        getset.Set_Item_1(cursor.getString(0));
                        getset.Set_Item_2(cursor.getString(1));
                        getset.Set_Item_3(cursor.getString(2));

                    } while (cursor.moveToNext());
                }

                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    }

    /**
     * Returns all equipment images in table order, each as ImageName, Base64Image and GUID. Every
     * Base64 string is held in memory at the same time.
     */
    public ArrayList<GetList> iDate_GetAllEquipmentImage() {

        ArrayList<GetList> Data = new ArrayList<GetList>();

        String selectQuery = "SELECT ImageName,Base64Image,GUID FROM EquipmentImages";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getset = new GetList();
                        getset.Set_Item_1(cursor.getString(0));
                        getset.Set_Item_2(cursor.getString(1));
                        getset.Set_Item_3(cursor.getString(2));

                        Data.add(getset);

                    } while (cursor.moveToNext());
                }

                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Data;
    }

    /**
     * Counts the images for one device GUID. The query sits outside any try block, so a database
     * error reaches the caller instead of yielding 0.
     */
    public int iDate_EquipmentImageCount(String DeviceGUID)
    {

        int cnt_rec = 0;

        String query = "SELECT * FROM EquipmentImages WHERE DeviceGUID = ?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{DeviceGUID});
        cnt_rec = cursor.getCount();
        cursor.close();

        return cnt_rec;

    }

    /**
     * Copies the 18 selected columns of the first row matching GUID and TemplateID into Item_1 to
     * Item_18, in SELECT order from CompanyID to CategoryName. With no match the exception is
     * logged and the GetList is returned with nothing set.
     */
    public GetList iDate_GetEquipmentLocation(String GUID,
                                              String TemplateID) {
        GetList getset = new GetList();
        String selectQuery = "SELECT CompanyID,CompanyName,LocationID,LocationName,BuildingID,BuildingName,FloorID,FloorName,WingID,WingName,AuditID,AuditName,SectorID,StartTime,EndTime,Interval,CategoryID,CategoryName"
                + " FROM EquipmentTemplateDetails WHERE GUID=?"
                + " AND TemplateID=?";

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{GUID, TemplateID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            getset.Set_Item_1(cursor.getString(0));
            getset.Set_Item_2(cursor.getString(1));
            getset.Set_Item_3(cursor.getString(2));
            getset.Set_Item_4(cursor.getString(3));
            getset.Set_Item_5(cursor.getString(4));
            getset.Set_Item_6(cursor.getString(5));
            getset.Set_Item_7(cursor.getString(6));
            getset.Set_Item_8(cursor.getString(7));
            getset.Set_Item_9(cursor.getString(8));
            getset.Set_Item_10(cursor.getString(9));
            getset.Set_Item_11(cursor.getString(10));
            getset.Set_Item_12(cursor.getString(11));
            getset.Set_Item_13(cursor.getString(12));
            getset.Set_Item_14(cursor.getString(13));
            getset.Set_Item_15(cursor.getString(14));
            getset.Set_Item_16(cursor.getString(15));
            getset.Set_Item_17(cursor.getString(16));
            getset.Set_Item_18(cursor.getString(17));

            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    }

    /**
     * Lists every equipment row for the GUID as TemplateID, TemplateName, EquipmentID and
     * EquipmentName. A detail row that was loaded twice appears twice.
     */
    public List<GetList> iDate_GetEquipments( String GUID) {
        List<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT TemplateID,TemplateName,EquipmentID,EquipmentName FROM EquipmentTemplateDetails WHERE GUID=?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getlist = new GetList();
                        getlist.Set_Item_1(cursor.getString(0)); // TemplateID
                        getlist.Set_Item_2(cursor.getString(1)); // TemplateName
                        getlist.Set_Item_3(cursor.getString(2)); // EquipID
                        getlist.Set_Item_4(cursor.getString(3)); // EquipName
                        data.add(getlist);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Single-row insert into EquipmentParameters with the nine columns of the bulk loader. Returns
     * the row id, or -1.
     */
    public long InsertEquipmentParameters(String GUID,
                                          String TemplateID, String TemplateName, String EquipmentID, String EquipmentName,
                                          String ParameterID, String ParameterName, String isSubParameter, String ParameterLimit) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("GUID", GUID);
        values.put("TemplateID", TemplateID);
        values.put("TemplateName", TemplateName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);
        values.put("ParameterID", ParameterID);
        values.put("ParameterName", ParameterName);
        values.put("isSubParameter", isSubParameter);
        values.put("ParameterLimit", ParameterLimit);

        long row = database.insertWithOnConflict("EquipmentParameters", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Bulk loader for EquipmentParameters. The limit comes from the key ParameterLimits, spelt
     * with capitals, and the other fields come from lowercase keys. Any failure rolls back the
     * whole array and raises IllegalStateException.
     */
    public void BulkInsert_InsertParameters(String JSONArrayString) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into EquipmentParameters(GUID,TemplateID,TemplateName,EquipmentID,EquipmentName,ParameterID,ParameterName,isSubParameter,ParameterLimit)values(?,?,?,?,?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JSONArrayString);
            int count_record = jsonarr.length();

            String GUID = null;
            String TemplateID = null;
            String TemplateName = null;
            String EquipmentID = null;
            String EquipmentName = null;
            String ParameterID = null;
            String ParameterName = null;
            String isSubParameter = null;
            String ParameterLimit = null;

            for (int i = 0; i < jsonarr.length(); i++) {

                GUID = "" + jsonarr.getJSONObject(i).getString("guid");
                TemplateID = jsonarr.getJSONObject(i).getString("equipmenttemplateid");
                TemplateName = jsonarr.getJSONObject(i).getString("templatename");
                EquipmentID = jsonarr.getJSONObject(i).getString("equipmentnameid");
                EquipmentName = jsonarr.getJSONObject(i).getString("equipmentname");
                ParameterID = jsonarr.getJSONObject(i).getString("equipmentparamid");
                ParameterName = jsonarr.getJSONObject(i).getString("parametername");
                isSubParameter = jsonarr.getJSONObject(i).getString("issubparamavailable");
                ParameterLimit = jsonarr.getJSONObject(i).getString("ParameterLimits");

                stmt.bindString(1, GUID);
                stmt.bindString(2, TemplateID);
                stmt.bindString(3, TemplateName);
                stmt.bindString(4, EquipmentID);
                stmt.bindString(5, EquipmentName);
                stmt.bindString(6, ParameterID);
                stmt.bindString(7, ParameterName);
                stmt.bindString(8, isSubParameter);
                stmt.bindString(9, ParameterLimit);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method BulkInsert_InsertParameters()


    /**
     * GROUP BY ParameterID returns one row per parameter, even when the table holds copies from
     * repeated loads; for the other columns SQLite takes the values from one row of each group.
     * Item_4 is left empty so the entries have the same five-slot shape as those of
     * iDate_GetSubParameters, with the limit in Item_5.
     */
    public List<GetList> iDate_GetEquipmentParameters(String GUID,
                                                      String TemplateID, String EquipmentID) {
        List<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT ParameterID,ParameterName,isSubParameter,ParameterLimit FROM EquipmentParameters WHERE GUID=?"
                + " AND TemplateID=?"
                + " AND EquipmentID=? GROUP By ParameterID";

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{GUID, TemplateID, EquipmentID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getlist = new GetList();
                        getlist.Set_Item_1(cursor.getString(0)); // ParameterID
                        getlist.Set_Item_2(cursor.getString(1)); // ParameterName
                        getlist.Set_Item_3(cursor.getString(2)); // isSubParamName
                        getlist.Set_Item_4(""); // LimitID - not available
                        getlist.Set_Item_5(cursor.getString(3)); // Limit Name

                        data.add(getlist);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Single-row insert into EquipmentSubParameters. That table has no GUID column, so
     * sub-parameter rows are keyed only by template, equipment and parameter.
     */
    public long InsertEquipmentSubParameters( String TemplateID,
                                              String TemplateName, String EquipmentID, String EquipmentName,
                                              String ParameterID, String ParameterName, String isSubParameter,
                                              String SubParameterID, String SubParameterName, String LimitID, String LimitValue) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("TemplateID", TemplateID);
        values.put("TemplateName", TemplateName);
        values.put("EquipmentID", EquipmentID);
        values.put("EquipmentName", EquipmentName);
        values.put("ParameterID", ParameterID);
        values.put("ParameterName", ParameterName);
        values.put("isSubParameter", isSubParameter);
        values.put("SubParameterID", SubParameterID);
        values.put("SubParameterName", SubParameterName);
        values.put("LimitID", LimitID);
        values.put("LimitValue", LimitValue);

        long row = database.insertWithOnConflict("EquipmentSubParameters",
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Bulk loader for sub-parameters. The template id key here is equiptemplateid, not the
     * equipmenttemplateid used for parameters, and LimitValue comes from ParameterLimits. A
     * failure rolls back the array and raises IllegalStateException.
     */
    public void BulkInsert_InsertSubParameters(String JSONArrayString) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into EquipmentSubParameters(TemplateID,TemplateName,EquipmentID,EquipmentName,ParameterID,ParameterName,isSubParameter,SubParameterID,SubParameterName,LimitID,LimitValue)values(?,?,?,?,?,?,?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JSONArrayString);
            int count_record = jsonarr.length();

            String TemplateID = null;
            String TemplateName = null;
            String EquipmentID = null;
            String EquipmentName = null;
            String ParameterID = null;
            String ParameterName = null;
            String isSubParameter = null;
            String SubParameterID = null;
            String SubParameterName = null;
            String LimitID = null;
            String LimitValue = null;

            for (int i = 0; i < jsonarr.length(); i++) {

                TemplateID = jsonarr.getJSONObject(i).getString("equiptemplateid");
                TemplateName = jsonarr.getJSONObject(i).getString("templatename");
                EquipmentID = jsonarr.getJSONObject(i).getString("equipmentnameid");
                EquipmentName = jsonarr.getJSONObject(i).getString("equipmentname");
                ParameterID = jsonarr.getJSONObject(i).getString("equipmentparamid");
                ParameterName = jsonarr.getJSONObject(i).getString("parametername");
                isSubParameter = jsonarr.getJSONObject(i).getString("issubparamavailable");
                SubParameterID = jsonarr.getJSONObject(i).getString("equipsubparamid");
                SubParameterName = jsonarr.getJSONObject(i).getString("equipsubparamname");
                LimitID = jsonarr.getJSONObject(i).getString("equiplimitid");
                LimitValue = jsonarr.getJSONObject(i).getString("ParameterLimits");

                stmt.bindString(1, TemplateID);
                stmt.bindString(2, TemplateName);
                stmt.bindString(3, EquipmentID);
                stmt.bindString(4, EquipmentName);
                stmt.bindString(5, ParameterID);
                stmt.bindString(6, ParameterName);
                stmt.bindString(7, isSubParameter);
                stmt.bindString(8, SubParameterID);
                stmt.bindString(9, SubParameterName);
                stmt.bindString(10, LimitID);
                stmt.bindString(11, LimitValue);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method BulkInsert_InsertSubParameters()


    /**
     * The GUID argument is not bound, because EquipmentSubParameters has no GUID column; matching
     * uses the template, equipment and parameter ids. GROUP BY SubParameterID gives one entry per
     * sub-parameter, holding the id, the name, isSubParameter, an empty Item_4 and LimitValue in
     * Item_5.
     */
    public List<GetList> iDate_GetSubParameters( String GUID,
                                                 String TemplateID, String EquipmentID, String ParameterID) {
        List<GetList> data = new ArrayList<GetList>();
        String selectQuery = "SELECT SubParameterID,SubParameterName,isSubParameter,LimitValue FROM EquipmentSubParameters"
                + " WHERE TemplateID=?"
                + " AND EquipmentID=?"
                + " AND ParameterID=?"
                + " GROUP By SubParameterID";

        Log.i("SubParam", "" + selectQuery);
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(selectQuery, new String[]{TemplateID, EquipmentID, ParameterID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList getlist = new GetList();
                        getlist.Set_Item_1(cursor.getString(0)); // SubParamID
                        getlist.Set_Item_2(cursor.getString(1)); // ParamName
                        getlist.Set_Item_3(cursor.getString(2)); // isSubParamName
                        getlist.Set_Item_4(""); // LimitID - not available
                        getlist.Set_Item_5(cursor.getString(3)); // Limit Name

                        data.add(getlist);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Writes one idate_data row that marks a slot combination as done. The iDate_Check* methods
     * count these rows to tell whether the combination was already recorded. Returns the row id,
     * or -1.
     */
    public long iDate_InsertData(String iDate_userid,
                                 String iDate_companyid, String iDate_locationid,
                                 String iDate_buildingid, String iDate_floorid, String iDate_wingid,
                                 String iDate_auditid, String iDate_slotid, String iDate_starttime,
                                 String iDate_endtime, String iDate_date, String iDate_guid,
                                 String iDate_datecheck, String iDate_isAdmin, String iDate_weekno) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDATE_DATA_USERID, iDate_userid);
        values.put(KEY_IDATE_DATA_COMPANYID, iDate_companyid);
        values.put(KEY_IDATE_DATA_LOCATIONID, iDate_locationid);
        values.put(KEY_IDATE_DATA_BUILDINGID, iDate_buildingid);
        values.put(KEY_IDATE_DATA_FLOORID, iDate_floorid);
        values.put(KEY_IDATE_DATA_WINGID, iDate_wingid);
        values.put(KEY_IDATE_DATA_AUDITID, iDate_auditid);
        values.put(KEY_IDATE_DATA_SLOTID, iDate_slotid);
        values.put(KEY_IDATE_DATA_STARTTIME, iDate_starttime);
        values.put(KEY_IDATE_DATA_ENDTIME, iDate_endtime);
        values.put(KEY_IDATE_DATA_DATE, iDate_date);
        values.put(KEY_IDATE_DATA_GUID, iDate_guid);
        values.put(KEY_IDATE_DATA_DATECHECK, iDate_datecheck);
        values.put(KEY_IDATE_DATA_isAdmin, iDate_isAdmin);
        values.put(KEY_IDATE_DATA_WEEKNO, iDate_weekno);

        long row = database.insertWithOnConflict(TABLE_IDATE_DATA, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Keeps a single logo: the table is emptied before the insert, so after a successful call
     * exactly one row remains, for the latest company. The name column is filled with CompanyID as
     * well.
     */
    public long iDate_InsertCompanyLogo(String CompanyID, String Base64Image,
                                        String CompUrl) // insert
    {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDATE_COMPANY_ID, CompanyID);
        values.put(KEY_IDATE_COMPANY_NAME, CompanyID);
        values.put(KEY_IDATE_COMPANY_IMAGE, Base64Image);
        values.put(KEY_IDATE_COMPANY_URL, CompUrl);

        // The delete and the insert are separate statements outside a transaction, so an insert
        // that fails after this line leaves the table with no logo at all.
        database.execSQL("delete from " + TABLE_IDATE_COMPANYIMAGE);

        long row = database.insertWithOnConflict(TABLE_IDATE_COMPANYIMAGE, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iDate_InsertCompanyLogo()

    /**
     * Returns the stored Base64 logo for the company, or an empty string when none is stored. That
     * includes the case where another company's logo has replaced it.
     */
    public String iDate_GetCompanyLogo(String CompanyID) // Get
    {

        String Base64Image = "";

        String SELECT_URL_QUERY = "SELECT DISTINCT "
                + KEY_IDATE_COMPANY_IMAGE + " FROM "
                + TABLE_IDATE_COMPANYIMAGE + " WHERE "
                + KEY_IDATE_COMPANY_ID + " = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor_theme = db.rawQuery(SELECT_URL_QUERY, new String[]{CompanyID});
            if (cursor_theme != null && cursor_theme.getCount() > 0) {
                if (cursor_theme.moveToFirst()) {
                    do {

                        Base64Image = cursor_theme.getString(0);

                    } while (cursor_theme.moveToNext());
                }
                cursor_theme.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64Image;
    } // end method iDate_GetCompanyLogo()

    /**
     * Counts idate_data rows that are equal on all eight fields, so 0 means the slot was not
     * recorded. The query is outside any try block, so errors reach the caller.
     */
    public int iDate_CheckData(String iDate_userid,
                               String iDate_companyid, String iDate_locationid,
                               String iDate_buildingid, String iDate_floorid, String iDate_wingid,
                               String iDate_auditid, String iDate_slotid) // select RowCount
    {

        int cnt_rec = 0;

        String query = "SELECT * FROM " + TABLE_IDATE_DATA
                + " WHERE " + KEY_IDATE_DATA_USERID + " = ?"
                + " AND data_companyid = ? AND data_locationid = ?"
                + " AND data_buildingid = ? AND data_floorid = ?"
                + " AND data_wingid = ?"
                + " AND data_auditid = ? AND data_slotid = ?";

        Log.i("Checking Data", "userid :" + iDate_userid + "  companyid:"
                + iDate_companyid + " slotid:" + iDate_slotid);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{iDate_userid, iDate_companyid,
                iDate_locationid, iDate_buildingid, iDate_floorid, iDate_wingid,
                iDate_auditid, iDate_slotid});
        cnt_rec = cursor.getCount();
        cursor.close();

        return cnt_rec;
    } // end method iDate_CheckData

    /**
     * Matches on company, slot, date check, audit and GUID; the user id is only written to the
     * log, so a record made by any user counts. Returns 0 on no match or after a logged error.
     */
    public int iDate_CheckDataByGUID(String iDate_userid,
                                     String iDate_companyid, String iDate_slotid,
                                     String iDate_guid, String iDate_datecheck, String iDate_auditid)
    // select RowCount
    {

        int cnt_rec = 0;

        String query = "SELECT * FROM " + TABLE_IDATE_DATA
                + " WHERE data_companyid = ? AND "
                + KEY_IDATE_DATA_SLOTID + " = ? AND "
                + KEY_IDATE_DATA_DATECHECK + " = ? AND "
                + KEY_IDATE_DATA_AUDITID + " = ? AND "
                + KEY_IDATE_DATA_GUID + " = ?";

        Log.i("Checking Data", "userid :" + iDate_userid + "  companyid:"
                + iDate_companyid + " slotid:" + iDate_slotid);
        Log.i("Checking Query", "" + query);

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{iDate_companyid, iDate_slotid,
                    iDate_datecheck, iDate_auditid, iDate_guid});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cnt_rec;
    } // end method iDate_CheckDataByGUID()

    /**
     * Same check as iDate_CheckDataByGUID with the user id and isAdmin added, seven fields in all.
     * The order of the binding array follows the WHERE clause, not the parameter list.
     */
    public int iDate_CheckDataByGUID_ByAdmin(String iDate_userid,
                                             String iDate_companyid, String iDate_slotid,
                                             String iDate_guid, String iDate_datecheck, String iDate_auditid,
                                             String iDate_isAdmin) // select RowCount
    {

        int cnt_rec = 0;

        String query = "SELECT * FROM " + TABLE_IDATE_DATA
                + " WHERE " + KEY_IDATE_DATA_USERID + " = ?"
                + " AND " + KEY_IDATE_DATA_COMPANYID + " = ?"
                + " AND " + KEY_IDATE_DATA_SLOTID + " = ?"
                + " AND " + KEY_IDATE_DATA_DATECHECK + " = ?"
                + " AND " + KEY_IDATE_DATA_AUDITID + " = ?"
                + " AND " + KEY_IDATE_DATA_isAdmin + " = ?"
                + " AND " + KEY_IDATE_DATA_GUID + " = ?";

        Log.i("Checking Data", "userid :" + iDate_userid + "  companyid:"
                + iDate_companyid + " slotid:" + iDate_slotid + " isAdmin:"
                + iDate_isAdmin);
        Log.i("Checking Query", "" + query);

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{iDate_userid, iDate_companyid,
                    iDate_slotid, iDate_datecheck, iDate_auditid, iDate_isAdmin, iDate_guid});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cnt_rec;
    } // end method iDate_CheckDataByGUID_ByAdmin()

    /**
     * Returns the stored week number if a row with all six values exists, otherwise an empty
     * string. Because the week number is itself one of the filters, a hit always returns
     * iDate_weekno unchanged (14 in gives 14 out), so the caller only needs to test for emptiness.
     */
    public String iDate_CheckDataByGUID_isSameWeek(String iDate_userid,
                                                   String iDate_companyid, String iDate_guid, String iDate_auditid,
                                                   String iDate_isAdmin, String iDate_weekno) // select
    // week number
    {

        String iDate_weekNumber = "";

        String query = "SELECT " + KEY_IDATE_DATA_WEEKNO + " FROM "
                + TABLE_IDATE_DATA + " WHERE " + KEY_IDATE_DATA_USERID
                + " = ? AND " + KEY_IDATE_DATA_COMPANYID
                + " = ? AND " + KEY_IDATE_DATA_AUDITID
                + " = ? AND " + KEY_IDATE_DATA_isAdmin
                + " = ? AND " + KEY_IDATE_DATA_GUID
                + " = ? AND " + KEY_IDATE_DATA_WEEKNO
                + " = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Log.i("isSame Week", "" + query);
            Cursor cursor = db.rawQuery(query, new String[]{iDate_userid, iDate_companyid,
                    iDate_auditid, iDate_isAdmin, iDate_guid, iDate_weekno});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        iDate_weekNumber = cursor.getString(0);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iDate_weekNumber;
    }

    /**
     * Lists the GUID, question id and image value of mapper rows that carry an image, in table
     * order and across all users.
     */
    public List<GetList> iDate_GetQuestionsImageLink() {
        List<GetList> contactList = new ArrayList<GetList>();
        String selectQuery = "SELECT "
                + KEY_IDATE_MAPPER_QGUIDID + ","
                + KEY_IDATE_MAPPER_QUESTIONID + ","
                + KEY_IDATE_MAPPER_IMAGE + " FROM "
                + TABLE_IDATE_MAPPER;
        GetList getList;
        try {
            Log.i("Insert Img", "Query:" + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        getList = new GetList();
                        // The prefix turns a NULL column into the four-letter text null, which
                        // fails the length test below. An empty string fails too, so only values
                        // of six or more characters are listed.
                        String Image = "" + cursor.getString(2);
                        // only rows that hold an image link
                        if (Image.length() > 5) {
                            getList.Set_Item_1(cursor.getString(0)); // QuestionGUID
                            getList.Set_Item_2(cursor.getString(1)); // QuestionID
                            getList.Set_Item_3(cursor.getString(2)); // Image
                            contactList.add(getList);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactList;
    }

    /**
     * Sets mapper_image to the given Base64 text on every mapper row with that GUID and question
     * id. No matching row means nothing changes and no error is raised. Because Base64 text is
     * also longer than five characters, iDate_GetQuestionsImageLink still lists the updated rows
     * afterwards.
     */
    public void iDate_InsertImage(String GUID, String QuestionID, String Base64Image) // insert
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String INSERT_IMAGE_QUERY = "UPDATE " + TABLE_IDATE_MAPPER
                    + " SET " + KEY_IDATE_MAPPER_IMAGE + " = ?"
                    + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?"
                    + " AND " + KEY_IDATE_MAPPER_QUESTIONID + " = ?";

            Log.i("Insert IMG", "QUERY:" + INSERT_IMAGE_QUERY);
            db.execSQL(INSERT_IMAGE_QUERY, new Object[]{Base64Image, GUID, QuestionID});
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /**
     * Loads question rows from a JSON array into idate_mapper in one transaction, with the given
     * user name as mapper_userid on every row. The question image link is stored unchanged. Any
     * failure rolls back the array and is only logged, so the caller sees no error.
     */
    public void iDate_InsertChecklist(String username, String Response) // bulk
    // insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            // 29 columns and 29 placeholders; the bind positions below have to follow this exact
            // column order.
            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into idate_mapper (mapper_userid,"
                            + "mapper_companyid,"
                            + "mapper_companyname,"
                            + "mapper_locationid,"
                            + "mapper_locationname,"
                            + "mapper_buildingid,"
                            + "mapper_buildingname,"
                            + "mapper_floorid,"
                            + "mapper_floorname,"
                            + "mapper_wingid,"
                            + "mapper_wingname,"
                            + "mapper_categoryid,"
                            + "mapper_categoryname,"
                            + "mapper_auditid,"
                            + "mapper_auditname,"
                            + "mapper_questionid,"
                            + "mapper_questionname,"
                            + "mapper_startdate,"
                            + "mapper_enddate,"
                            + "mapper_starttime,"
                            + "mapper_endtime,"
                            + "mapper_score,"
                            + "mapper_scoreid,"
                            + "mapper_image,"
                            + "mapper_interval,"
                            + "mapper_sectorid,"
                            + "mapper_questionguid,"
                            + "mapper_buildingshortname,"
                            + "mapper_nightshift)"
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(Response);
            int count_record = jsonarr.length();

            String d_companyid;
            String d_companyname;
            String d_locationid;
            String d_locationname;
            String d_buildingid;
            String d_buildingname;
            String d_floorid;
            String d_floorname;
            String d_wingid;
            String d_wingname;
            String d_auditid;
            String d_auditname;
            String d_questionid;
            String d_score;
            String d_scoreid;
            String d_repeatid;
            String d_startdate;
            String d_enddate;
            String d_starttime;
            String d_endtime;
            String d_questionname;
            String d_sectorid;
            String d_categoryid;
            String d_categoryname;
            String d_guid;
            String d_questionimage;
            String d_shortname;

            // Each pass reads one element and rebinds the statement compiled once above. Every key
            // named below must be present, or JSONException ends the load.
            for (int i = 0; i < jsonarr.length(); i++) {
                d_companyid = jsonarr.getJSONObject(i).getString("CompanyID");
                d_companyname = jsonarr.getJSONObject(i).getString(
                        "CompanyName");
                d_locationid = jsonarr.getJSONObject(i)
                        .getString("LocationID");
                d_locationname = jsonarr.getJSONObject(i).getString(
                        "LocationName");
                d_buildingid = jsonarr.getJSONObject(i)
                        .getString("BuildingID");
                d_buildingname = jsonarr.getJSONObject(i).getString(
                        "BuildingName");
                d_floorid = jsonarr.getJSONObject(i).getString("FloorID");
                d_floorname = jsonarr.getJSONObject(i).getString("FloorName");
                d_wingid = jsonarr.getJSONObject(i).getString("WingID");
                d_wingname = jsonarr.getJSONObject(i).getString("WingName");
                d_auditid = jsonarr.getJSONObject(i).getString("auditid");
                d_auditname = jsonarr.getJSONObject(i).getString("auditname");
                d_startdate = jsonarr.getJSONObject(i).getString("startdate");
                d_enddate = jsonarr.getJSONObject(i).getString("enddate");
                d_starttime = jsonarr.getJSONObject(i).getString("starttime");
                d_endtime = jsonarr.getJSONObject(i).getString("endtime");
                d_categoryid = jsonarr.getJSONObject(i).getString("categoryid");
                d_categoryname = jsonarr.getJSONObject(i).getString(
                        "categoryname");
                d_questionid = jsonarr.getJSONObject(i).getString("auditqid");
                d_questionname = jsonarr.getJSONObject(i)
                        .getString("auditqname");
                d_score = jsonarr.getJSONObject(i).getString("score");
                d_scoreid = jsonarr.getJSONObject(i).getString("scoreid");
                d_sectorid = jsonarr.getJSONObject(i).getString("sectorid");
                d_repeatid = jsonarr.getJSONObject(i).getString("repeatid");
                d_guid = jsonarr.getJSONObject(i).getString("guid");

                // Builds the display short name. For example, company Plant, location East and
                // short names B1, F2 and W3 give Plant-East, a line break, then B1-F2-W3. The
                // result goes into the building short name column.
                d_shortname = d_companyname + "-" + d_locationname + "\n"
                        + jsonarr.getJSONObject(i).getString("BuildingShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("FloorShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("WingShortName");

                d_questionimage = jsonarr.getJSONObject(i).getString(
                        "questionimage");

                stmt.bindString(1, d_companyid);
                stmt.bindString(2, d_companyname);

                stmt.bindString(1, username);
                stmt.bindString(2, d_companyid);
                stmt.bindString(3, d_companyname);
                stmt.bindString(4, d_locationid);
                stmt.bindString(5, d_locationname);
                stmt.bindString(6, d_buildingid);
                stmt.bindString(7, d_buildingname);
                stmt.bindString(8, d_floorid);
                stmt.bindString(9, d_floorname);
                stmt.bindString(10, d_wingid);
                stmt.bindString(11, d_wingname);
                stmt.bindString(12, d_categoryid);
                stmt.bindString(13, d_categoryname);
                stmt.bindString(14, d_auditid);
                stmt.bindString(15, d_auditname);
                stmt.bindString(16, d_questionid);
                stmt.bindString(17, d_questionname);
                stmt.bindString(18, d_startdate);
                stmt.bindString(19, d_enddate);
                stmt.bindString(20, d_starttime);
                stmt.bindString(21, d_endtime);
                stmt.bindString(22, d_score);
                stmt.bindString(23, d_scoreid);
                stmt.bindString(24, d_questionimage);
                stmt.bindString(25, d_repeatid);
                stmt.bindString(26, d_sectorid);
                stmt.bindString(27, d_guid);
                stmt.bindString(28, d_shortname);
                // getBoolean accepts a JSON boolean or the text true or false. Appending it to an
                // empty string stores true or false, the form that the night-shift filters compare
                // against.
                stmt.bindString(29, jsonarr.getJSONObject(i).getBoolean("isNightActivity") + "");

                stmt.execute();

            } // end for()

            // Only reached after every element has executed; an earlier failure skips it, so
            // endTransaction rolls back the whole array.
            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method iDate_InsertChecklist()

    /**
     * Single-row version of the mapper load. ShortName is stored in the building short name
     * column, which the GUID question loaders read back as the short name. nightShift is stored as
     * passed, so it has to be the text true or false to match the night-shift filters.
     */
    public long iDate_InsertMapper(String User_ID, String CompanyID,
                                   String CompanyName, String LocationID, String LocationName,
                                   String BuildingID, String BuildingName, String FloorID,
                                   String FloorName, String WingID, String WingName, String CategoryID,
                                   String CategoryName, String AuditID, String AuditName,
                                   String QuestionID, String QuestionName, String StartDate,
                                   String EndDate, String StartTime, String EndTime,
                                   String Score, String ScoreID,
                                   String Image, String Interval, String SectorID,
                                   String QuestionGUID, String ShortName, String nightShift) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDATE_MAPPER_USERID, User_ID);
        values.put(KEY_IDATE_MAPPER_COMPANYID, CompanyID);
        values.put(KEY_IDATE_MAPPER_COMPANYNAME, CompanyName);
        values.put(KEY_IDATE_MAPPER_LOCATIONID, LocationID);
        values.put(KEY_IDATE_MAPPER_LOCATIONNAME, LocationName);
        values.put(KEY_IDATE_MAPPER_BUILDINGID, BuildingID);
        values.put(KEY_IDATE_MAPPER_BUILDINGNAME, BuildingName);
        values.put(KEY_IDATE_MAPPER_FLOORID, FloorID);
        values.put(KEY_IDATE_MAPPER_FLOORNAME, FloorName);
        values.put(KEY_IDATE_MAPPER_WINGID, WingID);
        values.put(KEY_IDATE_MAPPER_WINGNAME, WingName);
        values.put(KEY_IDATE_MAPPER_CATEGORYID, CategoryID);
        values.put(KEY_IDATE_MAPPER_CATRGORYNAME, CategoryName);
        values.put(KEY_IDATE_MAPPER_AUDITID, AuditID);
        values.put(KEY_IDATE_MAPPER_AUDITNAME, AuditName);
        values.put(KEY_IDATE_MAPPER_QUESTIONID, QuestionID);
        values.put(KEY_IDATE_MAPPER_QUESTIONNAME, QuestionName);
        values.put(KEY_IDATE_MAPPER_STARTDATE, StartDate);
        values.put(KEY_IDATE_MAPPER_ENDDATE, EndDate);
        values.put(KEY_IDATE_MAPPER_STARTTIME, StartTime);
        values.put(KEY_IDATE_MAPPER_ENDTIME, EndTime);
        values.put(KEY_IDATE_MAPPER_SCORE, Score);
        values.put(KEY_IDATE_MAPPER_SCOREID, ScoreID);
        values.put(KEY_IDATE_MAPPER_IMAGE, Image);
        values.put(KEY_IDATE_MAPPER_INTERVAL, Interval);
        values.put(KEY_IDATE_MAPPER_SECTORID, SectorID);
        values.put(KEY_IDATE_MAPPER_QGUIDID, QuestionGUID);
        values.put(KEY_IDATE_MAPPER_BSN, ShortName);
        values.put(KEY_IDATE_MAPPER_NIGHTSHIFT, nightShift);

        long row = database.insertWithOnConflict(TABLE_IDATE_MAPPER, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }


    /**
     * The same 29-column mapper load as iDate_InsertChecklist, with UserID on every row and the
     * image link stored as given. Unlike iDate_InsertChecklist, a failure here rolls back the
     * array and raises IllegalStateException instead of being swallowed.
     */
    public void BulkInsert_Question(String JSON, String UserID) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into " +
                            TABLE_IDATE_MAPPER +
                            "(" +
                            KEY_IDATE_MAPPER_USERID + "," +
                            KEY_IDATE_MAPPER_COMPANYID + "," +
                            KEY_IDATE_MAPPER_COMPANYNAME + "," +
                            KEY_IDATE_MAPPER_LOCATIONID + "," +
                            KEY_IDATE_MAPPER_LOCATIONNAME + "," +
                            KEY_IDATE_MAPPER_BUILDINGID + "," +
                            KEY_IDATE_MAPPER_BUILDINGNAME + "," +
                            KEY_IDATE_MAPPER_FLOORID + "," +
                            KEY_IDATE_MAPPER_FLOORNAME + "," +
                            KEY_IDATE_MAPPER_WINGID + "," +
                            KEY_IDATE_MAPPER_WINGNAME + "," +
                            KEY_IDATE_MAPPER_CATEGORYID + "," +
                            KEY_IDATE_MAPPER_CATRGORYNAME + "," +
                            KEY_IDATE_MAPPER_AUDITID + "," +
                            KEY_IDATE_MAPPER_AUDITNAME + "," +
                            KEY_IDATE_MAPPER_QUESTIONID + "," +
                            KEY_IDATE_MAPPER_QUESTIONNAME + "," +
                            KEY_IDATE_MAPPER_STARTDATE + "," +
                            KEY_IDATE_MAPPER_ENDDATE + "," +
                            KEY_IDATE_MAPPER_STARTTIME + "," +
                            KEY_IDATE_MAPPER_ENDTIME + "," +
                            KEY_IDATE_MAPPER_SCORE + "," +
                            KEY_IDATE_MAPPER_SCOREID + "," +
                            KEY_IDATE_MAPPER_IMAGE + "," +
                            KEY_IDATE_MAPPER_INTERVAL + "," +
                            KEY_IDATE_MAPPER_SECTORID + "," +
                            KEY_IDATE_MAPPER_QGUIDID + "," +
                            KEY_IDATE_MAPPER_BSN + "," +
                            KEY_IDATE_MAPPER_NIGHTSHIFT +
                            ")values" +
                            "(" +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?" +
                            ")");

            JSONArray jsonarr = new JSONArray(JSON);
            int count_record = jsonarr.length();

            String User_ID;
            String CompanyID;
            String CompanyName;
            String LocationID;
            String LocationName;
            String BuildingID;
            String BuildingName;
            String FloorID;
            String FloorName;
            String WingID;
            String WingName;
            String CategoryID;
            String CategoryName;
            String AuditID;
            String AuditName;
            String QuestionID;
            String QuestionName;
            String StartDate;
            String EndDate;
            String StartTime;
            String EndTime;
            String Score;
            String ScoreID;
            String Image;
            String Interval;
            String SectorID;
            String QuestionGUID;
            String ShortName;
            String nightShift;

            String RepeatID;
            String GUID;
            String QuestionImage;

            for (int i = 0; i < jsonarr.length(); i++) {
                // Every row of this load is tagged with the same caller-supplied user id, which
                // deletealldatatables later uses to remove them.
                User_ID = UserID;
                CompanyID = jsonarr.getJSONObject(i).getString("CompanyID");
                CompanyName = jsonarr.getJSONObject(i).getString("CompanyName");
                LocationID = jsonarr.getJSONObject(i).getString("LocationID");
                LocationName = jsonarr.getJSONObject(i).getString("LocationName");
                BuildingID = jsonarr.getJSONObject(i).getString("BuildingID");
                BuildingName = jsonarr.getJSONObject(i).getString("BuildingName");
                FloorID = jsonarr.getJSONObject(i).getString("FloorID");
                FloorName = jsonarr.getJSONObject(i).getString("FloorName");
                WingID = jsonarr.getJSONObject(i).getString("WingID");
                WingName = jsonarr.getJSONObject(i).getString("WingName");
                AuditID = jsonarr.getJSONObject(i).getString("auditid");
                AuditName = jsonarr.getJSONObject(i).getString("auditname");
                StartDate = jsonarr.getJSONObject(i).getString("startdate");
                EndDate = jsonarr.getJSONObject(i).getString("enddate");
                StartTime = jsonarr.getJSONObject(i).getString("starttime");
                EndTime = jsonarr.getJSONObject(i).getString("endtime");
                CategoryID = jsonarr.getJSONObject(i).getString("categoryid");
                CategoryName = jsonarr.getJSONObject(i).getString("categoryname");
                QuestionID = jsonarr.getJSONObject(i).getString("auditqid");
                QuestionName = jsonarr.getJSONObject(i).getString("auditqname");
                Score = jsonarr.getJSONObject(i).getString("score");
                ScoreID = jsonarr.getJSONObject(i).getString("scoreid");
                SectorID = jsonarr.getJSONObject(i).getString("sectorid");
                RepeatID = jsonarr.getJSONObject(i).getString("repeatid");
                GUID = jsonarr.getJSONObject(i).getString("guid");

                ShortName = CompanyName + "-" + LocationName + "\n"
                        + jsonarr.getJSONObject(i).getString("BuildingShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("FloorShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("WingShortName");

                QuestionImage = jsonarr.getJSONObject(i).getString("questionimage");

                boolean isNightShift = jsonarr.getJSONObject(i).getBoolean("isNightActivity");

                stmt.bindString(1, User_ID);
                stmt.bindString(2, CompanyID);
                stmt.bindString(3, CompanyName);
                stmt.bindString(4, LocationID);
                stmt.bindString(5, LocationName);
                stmt.bindString(6, BuildingID);
                stmt.bindString(7, BuildingName);
                stmt.bindString(8, FloorID);
                stmt.bindString(9, FloorName);
                stmt.bindString(10, WingID);
                stmt.bindString(11, WingName);
                stmt.bindString(12, CategoryID);
                stmt.bindString(13, CategoryName);
                stmt.bindString(14, AuditID);
                stmt.bindString(15, AuditName);
                stmt.bindString(16, QuestionID);
                stmt.bindString(17, QuestionName);
                stmt.bindString(18, StartDate);
                stmt.bindString(19, EndDate);
                stmt.bindString(20, StartTime);
                stmt.bindString(21, EndTime);
                stmt.bindString(22, Score);
                stmt.bindString(23, ScoreID);
                stmt.bindString(24, QuestionImage);
                stmt.bindString(25, RepeatID);
                stmt.bindString(26, SectorID);
                stmt.bindString(27, GUID);
                stmt.bindString(28, ShortName);
                // Stored as the text true or false, matching what the night-shift filters compare
                // against.
                stmt.bindString(29, isNightShift + "");
                stmt.execute();
            } // end for()
            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        } // end try/catch block
        db.close();
    } // end method


    /**
     * Mapper load that also fetches each question image and stores it as Base64 in place of the
     * link. It writes 28 columns and leaves mapper_nightshift NULL, so its rows never match the
     * 'false' filter of iDate_LoadQuestionsByGUID. Downloads run while the transaction is open,
     * one request per row. Other failures are logged under the XML tag and roll back the whole
     * array without an error reaching the caller.
     */
    public void BulkInsert(String JSON, String IdateUserId) // bulk insert
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction
            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into " +
                            TABLE_IDATE_MAPPER +
                            "(" +
                            KEY_IDATE_MAPPER_USERID + "," +
                            KEY_IDATE_MAPPER_COMPANYID + "," +
                            KEY_IDATE_MAPPER_COMPANYNAME + "," +
                            KEY_IDATE_MAPPER_LOCATIONID + "," +
                            KEY_IDATE_MAPPER_LOCATIONNAME + "," +
                            KEY_IDATE_MAPPER_BUILDINGID + "," +
                            KEY_IDATE_MAPPER_BUILDINGNAME + "," +
                            KEY_IDATE_MAPPER_FLOORID + "," +
                            KEY_IDATE_MAPPER_FLOORNAME + "," +
                            KEY_IDATE_MAPPER_WINGID + "," +
                            KEY_IDATE_MAPPER_WINGNAME + "," +
                            KEY_IDATE_MAPPER_CATEGORYID + "," +
                            KEY_IDATE_MAPPER_CATRGORYNAME + "," +
                            KEY_IDATE_MAPPER_AUDITID + "," +
                            KEY_IDATE_MAPPER_AUDITNAME + "," +
                            KEY_IDATE_MAPPER_QUESTIONID + "," +
                            KEY_IDATE_MAPPER_QUESTIONNAME + "," +
                            KEY_IDATE_MAPPER_STARTDATE + "," +
                            KEY_IDATE_MAPPER_ENDDATE + "," +
                            KEY_IDATE_MAPPER_STARTTIME + "," +
                            KEY_IDATE_MAPPER_ENDTIME + "," +
                            KEY_IDATE_MAPPER_SCORE + "," +
                            KEY_IDATE_MAPPER_SCOREID + "," +
                            KEY_IDATE_MAPPER_IMAGE + "," +
                            KEY_IDATE_MAPPER_INTERVAL + "," +
                            KEY_IDATE_MAPPER_SECTORID + "," +
                            KEY_IDATE_MAPPER_QGUIDID + "," +
                            KEY_IDATE_MAPPER_BSN +
                            ")values" +
                            "(" +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?,?,?," +
                            "?,?,?" +
                            ")");

            JSONArray jsonarr = new JSONArray(JSON);
            int count_record = jsonarr.length();

            String User_ID;
            String CompanyID;
            String CompanyName;
            String LocationID;
            String LocationName;
            String BuildingID;
            String BuildingName;
            String FloorID;
            String FloorName;
            String WingID;
            String WingName;
            String CategoryID;
            String CategoryName;
            String AuditID;
            String AuditName;
            String QuestionID;
            String QuestionName;
            String StartDate;
            String EndDate;
            String StartTime;
            String EndTime;
            String Score;
            String ScoreID;
            String Image;
            String Interval;
            String SectorID;
            String QuestionGUID;
            String ShortName;

            String RepeatID;
            String GUID;
            String QuestionImage;

            for (int i = 0; i < jsonarr.length(); i++) {
                User_ID = IdateUserId;
                CompanyID = jsonarr.getJSONObject(i).getString("CompanyID");
                CompanyName = jsonarr.getJSONObject(i).getString("CompanyName");
                LocationID = jsonarr.getJSONObject(i).getString("LocationID");
                LocationName = jsonarr.getJSONObject(i).getString("LocationName");
                BuildingID = jsonarr.getJSONObject(i).getString("BuildingID");
                BuildingName = jsonarr.getJSONObject(i).getString("BuildingName");
                FloorID = jsonarr.getJSONObject(i).getString("FloorID");
                FloorName = jsonarr.getJSONObject(i).getString("FloorName");
                WingID = jsonarr.getJSONObject(i).getString("WingID");
                WingName = jsonarr.getJSONObject(i).getString("WingName");
                AuditID = jsonarr.getJSONObject(i).getString("auditid");
                AuditName = jsonarr.getJSONObject(i).getString("auditname");
                StartDate = jsonarr.getJSONObject(i).getString("startdate");
                EndDate = jsonarr.getJSONObject(i).getString("enddate");
                StartTime = jsonarr.getJSONObject(i).getString("starttime");
                EndTime = jsonarr.getJSONObject(i).getString("endtime");
                CategoryID = jsonarr.getJSONObject(i).getString("categoryid");
                CategoryName = jsonarr.getJSONObject(i).getString("categoryname");
                QuestionID = jsonarr.getJSONObject(i).getString("auditqid");
                QuestionName = jsonarr.getJSONObject(i).getString("auditqname");
                Score = jsonarr.getJSONObject(i).getString("score");
                ScoreID = jsonarr.getJSONObject(i).getString("scoreid");
                SectorID = jsonarr.getJSONObject(i).getString("sectorid");
                RepeatID = jsonarr.getJSONObject(i).getString("repeatid");
                GUID = jsonarr.getJSONObject(i).getString("guid");

                ShortName = CompanyName + "-" + LocationName + "\n"
                        + jsonarr.getJSONObject(i).getString("BuildingShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("FloorShortName") + "-"
                        + jsonarr.getJSONObject(i).getString("WingShortName");

                QuestionImage = jsonarr.getJSONObject(i).getString("questionimage");

                // Reset for each row, so one row's image never carries over into the next.
                String b64Image = "";

                // download the question image and store it as Base64 PNG
                if (QuestionImage.length() > 10) {
                    try {
                        URL imageUrl = new URL(QuestionImage);
                        HttpURLConnection conn = (HttpURLConnection) imageUrl
                                .openConnection();
                        conn.setDoInput(true);
                        conn.connect();

                        // getInputStream blocks until the response arrives. An HTTP error status
                        // makes it throw IOException, which the empty catch absorbs, leaving this
                        // row without an image.
                        Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                        conn.disconnect();

                        // content that is no image leaves this question without one
                        if (bitmap != null) {
                            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                            // Re-encodes whatever format was downloaded as PNG, which is lossless,
                            // so the quality argument has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
                            byte[] b = byteArrayOS.toByteArray();
                            // Base64.DEFAULT inserts line breaks into the output, so the stored
                            // text has to be decoded with a decoder that tolerates them, as
                            // android.util.Base64 does.
                            b64Image = Base64.encodeToString(b, Base64.DEFAULT);
                        }

                    } catch (IOException e) {
                    }
                }
                // From here on the link is gone: column 24 holds Base64 PNG text or an empty
                // string, whereas the other mapper loaders keep the link.
                QuestionImage = b64Image;

                stmt.bindString(1, User_ID);
                stmt.bindString(2, CompanyID);
                stmt.bindString(3, CompanyName);
                stmt.bindString(4, LocationID);
                stmt.bindString(5, LocationName);
                stmt.bindString(6, BuildingID);
                stmt.bindString(7, BuildingName);
                stmt.bindString(8, FloorID);
                stmt.bindString(9, FloorName);
                stmt.bindString(10, WingID);
                stmt.bindString(11, WingName);
                stmt.bindString(12, CategoryID);
                stmt.bindString(13, CategoryName);
                stmt.bindString(14, AuditID);
                stmt.bindString(15, AuditName);
                stmt.bindString(16, QuestionID);
                stmt.bindString(17, QuestionName);
                stmt.bindString(18, StartDate);
                stmt.bindString(19, EndDate);
                stmt.bindString(20, StartTime);
                stmt.bindString(21, EndTime);
                stmt.bindString(22, Score);
                stmt.bindString(23, ScoreID);

                stmt.bindString(24, QuestionImage);

                stmt.bindString(25, RepeatID);
                stmt.bindString(26, SectorID);
                stmt.bindString(27, GUID);
                stmt.bindString(28, ShortName);

                stmt.execute();
            } // end for()
            // Commit marker. If any row fails before this point, nothing from the array stays.
            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("XML:", e);
        } finally {
            db.endTransaction();
        } // end try/catch block
    } // end method

    /**
     * Counts all mapper rows regardless of user; 0 means no question data is stored yet.
     */
    public int iDate_CheckDB() // Get
    {
        int CountRows = 0;
        String query = "SELECT * FROM " + TABLE_IDATE_MAPPER;
        Log.i("Checking DB", "" + query);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                CountRows = cursor.getCount();
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();

        return CountRows;
    } // end method iDate_CheckDB()


    /**
     * Returns at most one question, built from the first mapper row that matches building, floor,
     * wing and category, with its text, id and score fields. With no match, the read from the
     * unpositioned cursor throws, the catch logs it, and the list is empty.
     */
    public List<GetSet> iDate_GetQuestions(
                                            String iDate_BuildingID, String iDate_FloorID,
                                            String iDate_WingID, String iDate_CategoryID) {

        String selectQuery = "SELECT "
                + "" + KEY_IDATE_MAPPER_QUESTIONNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_QUESTIONID + "" + ", "
                + "" + KEY_IDATE_MAPPER_CATRGORYNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_AUDITNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_SCORE + "" + ", "
                + "" + KEY_IDATE_MAPPER_SCOREID + "" + " "

                + "FROM " + TABLE_IDATE_MAPPER + " WHERE "
                + KEY_IDATE_MAPPER_BUILDINGID + " = ? AND "
                + KEY_IDATE_MAPPER_FLOORID + " = ? AND "
                + KEY_IDATE_MAPPER_WINGID + " = ? AND "
                + KEY_IDATE_MAPPER_CATEGORYID + " = ?";

        Log.i("Users Query", "" + selectQuery);

        List<GetSet> random_List = new ArrayList<GetSet>();

        try {
            SQLiteDatabase database = this.getWritableDatabase();

            Cursor cursor = database.rawQuery(selectQuery, new String[]{iDate_BuildingID,
                    iDate_FloorID, iDate_WingID, iDate_CategoryID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            GetSet getset = new GetSet();
            getset.setFBsquestion(cursor.getString(0));
            getset.setFBsquestionid(cursor.getString(1));
            getset.setFBsauditname(cursor.getString(2));
            getset.setFBsScore(cursor.getString(4));
            getset.setFBsScoreId(cursor.getString(5));
            random_List.add(getset);
            cursor.close();

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return random_List;
    }

    /**
     * Returns the building id of the last mapper row the cursor yields for the GUID, or an empty
     * string when there is none. If rows of one GUID held different buildings, the last one read
     * would win.
     */
    public String iDate_GetBuildingIdByGuid(String GUID) {
        String iDate_BuildingId = "";
        String RQuery = "SELECT "
                + KEY_IDATE_MAPPER_BUILDINGID
                + " FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Log.i("get building", "" + RQuery);
            Cursor cursor = database.rawQuery(RQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        iDate_BuildingId = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDate_BuildingId;
    }

    /**
     * Same pattern as iDate_GetBuildingIdByGuid, applied to the floor id: the last row wins, and
     * an unknown GUID gives an empty string.
     */
    public String iDate_GetFloorIdByGuid(String GUID) {
        String iDate_FloorId = "";
        String RQuery = "SELECT "
                + KEY_IDATE_MAPPER_FLOORID
                + " FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Log.i("Req Que_List", "" + RQuery);
            Cursor cursor = database.rawQuery(RQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        iDate_FloorId = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDate_FloorId;
    }

    /**
     * Same pattern for the wing id: the last row wins, and an unknown GUID gives an empty string.
     */
    public String iDate_GetWingIdByGuid(String GUID) {
        String iDate_WingId = "";
        String RQuery = "SELECT "
                + KEY_IDATE_MAPPER_WINGID
                + " FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Log.i("RequestingQuestion_List", "" + RQuery);
            Cursor cursor = database.rawQuery(RQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        iDate_WingId = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDate_WingId;
    }

    /**
     * Same pattern for the category id: the last row wins, and an unknown GUID gives an empty
     * string.
     */
    public String iDate_GetCategoryIdByGuid(String GUID) {
        String iDate_CategoryId = "";
        String RQuery = "SELECT "
                + KEY_IDATE_MAPPER_CATEGORYID
                + " FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Log.i("Requesting_QuestionList", "" + RQuery);
            Cursor cursor = database.rawQuery(RQuery, new String[]{GUID});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        iDate_CategoryId = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDate_CategoryId;
    }

    /**
     * Reads every question row for one building, floor, wing and category into GetSet objects.
     * Each holds the question text, id, score fields and image, plus the user, company, location,
     * audit, sector, date, time and interval values by position. It runs without a try block, so
     * database errors reach the caller; no match gives an empty list.
     */
    public List<GetSet> iDate_LoadQuestions(String iDate_BuildingID,
                                            String iDate_FloorID, String iDate_WingID,
                                            String iDate_CategoryID) {

        List<GetSet> contactList = new ArrayList<GetSet>();

        String QList = "SELECT "
                + "" + KEY_IDATE_MAPPER_QUESTIONNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_QUESTIONID + "" + ", "
                + "" + KEY_IDATE_MAPPER_CATRGORYNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_AUDITNAME + "" + ", "
                + "" + KEY_IDATE_MAPPER_SCORE + "" + ", "
                + "" + KEY_IDATE_MAPPER_SCOREID + "" + ", "

                + "" + KEY_IDATE_MAPPER_IMAGE + "" + ", "

                + "" + KEY_IDATE_MAPPER_USERID + "" + ", "
                + "" + KEY_IDATE_MAPPER_COMPANYID + "" + ", "
                + "" + KEY_IDATE_MAPPER_LOCATIONID + "" + ", "
                + "" + KEY_IDATE_MAPPER_AUDITID + "" + ", "
                + "" + KEY_IDATE_MAPPER_SECTORID + "" + ", "

                + "" + KEY_IDATE_MAPPER_STARTDATE + "" + ", "
                + "" + KEY_IDATE_MAPPER_ENDDATE + "" + ", "

                + "" + KEY_IDATE_MAPPER_STARTTIME + "" + ", "
                + "" + KEY_IDATE_MAPPER_ENDTIME + "" + ", "
                + "" + KEY_IDATE_MAPPER_INTERVAL + "" + ", "
                + "" + KEY_IDATE_MAPPER_CATRGORYNAME + "" + " "

                + "FROM " + TABLE_IDATE_MAPPER + " WHERE "
                + KEY_IDATE_MAPPER_BUILDINGID + " = ? AND "
                + KEY_IDATE_MAPPER_FLOORID + " = ? AND "
                + KEY_IDATE_MAPPER_WINGID + " = ? AND "
                + KEY_IDATE_MAPPER_CATEGORYID + " = ?";

        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("QList", "" + QList);

        Cursor cursor = database.rawQuery(QList, new String[]{iDate_BuildingID,
                iDate_FloorID, iDate_WingID, iDate_CategoryID});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    GetSet getset = new GetSet();
                    getset.setFBsquestion(cursor.getString(0));
                    getset.setFBsquestionid(cursor.getString(1));
                    getset.setFBsauditname(cursor.getString(3));
                    getset.setFBsScore(cursor.getString(4));
                    getset.setFBsScoreId(cursor.getString(5));
                    getset.setImage(cursor.getString(6)); // Image
                    getset.set_submit_userid(cursor.getString(7)); // 7
                    getset.set_submit_companyid(cursor.getString(8)); // 8
                    getset.set_submit_locationid(cursor.getString(9)); // 9
                    getset.set_submit_auditid(cursor.getString(10)); // 10
                    getset.set_submit_sectorid(cursor.getString(11)); // 11

                    getset.set_submit_startdate(cursor.getString(12)); // 12
                    getset.set_submit_enddate(cursor.getString(13)); // 13
                    getset.set_submit_starttime(cursor.getString(14)); // 14
                    getset.set_submit_endtime(cursor.getString(15)); // 15
                    getset.set_submit_interval(cursor.getString(16)); // 16
                    getset.set_submit_categoryid(cursor.getString(17)); // 17

                    contactList.add(getset);

                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
        }

        return contactList;

    }

    /**
     * Loads the day-shift questions for a GUID and audit. Only rows whose night-shift text is
     * exactly false qualify, so rows from BulkInsert, which leave it NULL, are never returned.
     * GROUP BY question id yields one entry per question even when the mapper holds repeated rows
     * for it. Position 18 gives the short name and position 19 the night-shift text.
     */
    public List<GetSet> iDate_LoadQuestionsByGUID(String iDate_GUID, String iDateAuditId) {

        List<GetSet> contactList = new ArrayList<GetSet>();

        String QList = "SELECT DISTINCT "
                + KEY_IDATE_MAPPER_QUESTIONNAME + ", "
                + KEY_IDATE_MAPPER_QUESTIONID + ", "
                + KEY_IDATE_MAPPER_CATRGORYNAME + ", "
                + KEY_IDATE_MAPPER_AUDITNAME + ", "
                + KEY_IDATE_MAPPER_SCORE + ", "
                + KEY_IDATE_MAPPER_SCOREID + ", "
                + KEY_IDATE_MAPPER_IMAGE + ", "
                + KEY_IDATE_MAPPER_USERID + ", "
                + KEY_IDATE_MAPPER_COMPANYID + ", "
                + KEY_IDATE_MAPPER_LOCATIONID + ", "
                + KEY_IDATE_MAPPER_AUDITID + ", "
                + KEY_IDATE_MAPPER_SECTORID + ", "
                + KEY_IDATE_MAPPER_STARTDATE + ", "
                + KEY_IDATE_MAPPER_ENDDATE + ", "
                + KEY_IDATE_MAPPER_STARTTIME + ", "
                + KEY_IDATE_MAPPER_ENDTIME + ", "
                + KEY_IDATE_MAPPER_INTERVAL + ", "
                + KEY_IDATE_MAPPER_CATRGORYNAME + ", "
                + KEY_IDATE_MAPPER_BSN + ","
                + KEY_IDATE_MAPPER_NIGHTSHIFT + " "

                + "FROM " + TABLE_IDATE_MAPPER + " WHERE "
                + KEY_IDATE_MAPPER_QGUIDID + " = ?"
                + " AND "
                + KEY_IDATE_MAPPER_NIGHTSHIFT + " = 'false'"
                + " AND "
                + KEY_IDATE_MAPPER_AUDITID + " = ?"
                + " GROUP BY " + KEY_IDATE_MAPPER_QUESTIONID;
        try {
            SQLiteDatabase database = this.getWritableDatabase();

            Log.i("QuestList", "" + QList);

            Cursor cursor = database.rawQuery(QList, new String[]{iDate_GUID, iDateAuditId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetSet getset = new GetSet();
                        getset.setFBsquestion(cursor.getString(0));
                        getset.setFBsquestionid(cursor.getString(1));
                        getset.setFBsauditname(cursor.getString(3));
                        getset.setFBsScore(cursor.getString(4));
                        getset.setFBsScoreId(cursor.getString(5));
                        getset.setImage(cursor.getString(6)); // Image
                        getset.set_submit_userid(cursor.getString(7)); // 7
                        getset.set_submit_companyid(cursor.getString(8)); // 8
                        getset.set_submit_locationid(cursor.getString(9)); // 9
                        getset.set_submit_auditid(cursor.getString(10)); // 10
                        getset.set_submit_sectorid(cursor.getString(11)); // 11
                        getset.set_submit_startdate(cursor.getString(12)); // 12
                        getset.set_submit_enddate(cursor.getString(13)); // 13
                        getset.set_submit_starttime(cursor.getString(14)); // 14
                        getset.set_submit_endtime(cursor.getString(15)); // 15
                        getset.set_submit_interval(cursor.getString(16)); // 16
                        getset.set_submit_categoryid(cursor.getString(17)); // 17
                        getset.set_shortname(cursor.getString(18));

                        getset.setString_isnightactivity(cursor.getString(19));

                        contactList.add(getset);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactList;
    }

    /**
     * Counts rows for the GUID and audit whose night-shift text equals the argument, so pass true
     * or false exactly as stored. Returns 0 on no match or after a logged error.
     */
    public int iDate_CheckNightShift(String iDate_GUID, String iDateAuditId, String nightShift) {
        int cnt_rec = 0;

        String CheckQuery = "SELECT * FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_QGUIDID + " = ?"
                + " AND " + KEY_IDATE_MAPPER_NIGHTSHIFT + " = ?"
                + " AND " + KEY_IDATE_MAPPER_AUDITID + " = ?";

        Log.i("Checking DB", "" + CheckQuery);

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(CheckQuery, new String[]{iDate_GUID, nightShift, iDateAuditId});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cnt_rec;

    }

    /**
     * Night-shift counterpart of iDate_LoadQuestionsByGUID, with the flag passed as a parameter.
     * It has no GROUP BY: DISTINCT removes only rows that are identical in all 20 selected
     * columns, so a question stored with, for example, two different score ids appears twice.
     */
    public List<GetSet> iDate_LoadQuestionsByGUID_NightShift(
            String iDate_GUID, String iDateAuditId, String nightShift) {

        List<GetSet> contactList = new ArrayList<GetSet>();
        try {
            String QList = "SELECT DISTINCT "
                    + KEY_IDATE_MAPPER_QUESTIONNAME + ", "
                    + KEY_IDATE_MAPPER_QUESTIONID + ", "
                    + KEY_IDATE_MAPPER_CATRGORYNAME + ", "
                    + KEY_IDATE_MAPPER_AUDITNAME + ", "
                    + KEY_IDATE_MAPPER_SCORE + ", "
                    + KEY_IDATE_MAPPER_SCOREID + ", "
                    + KEY_IDATE_MAPPER_IMAGE + ", "
                    + KEY_IDATE_MAPPER_USERID + ", "
                    + KEY_IDATE_MAPPER_COMPANYID + ", "
                    + KEY_IDATE_MAPPER_LOCATIONID + ", "
                    + KEY_IDATE_MAPPER_AUDITID + ", "
                    + KEY_IDATE_MAPPER_SECTORID + ", "
                    + KEY_IDATE_MAPPER_STARTDATE + ", "
                    + KEY_IDATE_MAPPER_ENDDATE + ", "
                    + KEY_IDATE_MAPPER_STARTTIME + ", "
                    + KEY_IDATE_MAPPER_ENDTIME + ", "
                    + KEY_IDATE_MAPPER_INTERVAL + ", "
                    + KEY_IDATE_MAPPER_CATRGORYNAME + ", "
                    + KEY_IDATE_MAPPER_BSN + ", "
                    + KEY_IDATE_MAPPER_NIGHTSHIFT + " "

                    + "FROM " + TABLE_IDATE_MAPPER + " WHERE "
                    + KEY_IDATE_MAPPER_QGUIDID + " = ?"
                    + " AND "
                    + KEY_IDATE_MAPPER_NIGHTSHIFT + " = ?"
                    + " AND "
                    + KEY_IDATE_MAPPER_AUDITID + " = ?";

            SQLiteDatabase database = this.getWritableDatabase();
            Log.i("QuestList", "" + QList);
            Cursor cursor = database.rawQuery(QList, new String[]{iDate_GUID, nightShift, iDateAuditId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetSet getset = new GetSet();
                        getset.setFBsquestion(cursor.getString(0));
                        getset.setFBsquestionid(cursor.getString(1));
                        getset.setFBsauditname(cursor.getString(3));
                        getset.setFBsScore(cursor.getString(4));
                        getset.setFBsScoreId(cursor.getString(5));
                        getset.setImage(cursor.getString(6)); // Image
                        getset.set_submit_userid(cursor.getString(7)); // 7
                        getset.set_submit_companyid(cursor.getString(8)); // 8
                        getset.set_submit_locationid(cursor.getString(9)); // 9
                        getset.set_submit_auditid(cursor.getString(10)); // 10
                        getset.set_submit_sectorid(cursor.getString(11)); // 11
                        getset.set_submit_startdate(cursor.getString(12)); // 12
                        getset.set_submit_enddate(cursor.getString(13)); // 13
                        getset.set_submit_starttime(cursor.getString(14)); // 14
                        getset.set_submit_endtime(cursor.getString(15)); // 15
                        getset.set_submit_interval(cursor.getString(16)); // 16
                        getset.set_submit_categoryid(cursor.getString(17)); // 17
                        getset.set_shortname(cursor.getString(18));

                        getset.setString_isnightactivity(cursor.getString(19));

                        contactList.add(getset);

                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactList;
    }

    /**
     * Keeps the start and end time of the last matching row, because each iteration overwrites the
     * previous one. No match returns a GetSet with neither time set. No try block surrounds the
     * query.
     */
    public GetSet iDate_GetTime(String iDate_BuildingID,
                                String iDate_FloorID, String iDate_WingID,
                                String iDate_CategoryID) {

        GetSet getset = new GetSet();

        String TList = "SELECT " + KEY_IDATE_MAPPER_STARTTIME + ", "
                + KEY_IDATE_MAPPER_ENDTIME + " " + "FROM " + TABLE_IDATE_MAPPER
                + " WHERE " + KEY_IDATE_MAPPER_BUILDINGID + " = ?"
                + " AND " + KEY_IDATE_MAPPER_FLOORID
                + " = ? AND " + KEY_IDATE_MAPPER_WINGID
                + " = ? AND "
                + KEY_IDATE_MAPPER_CATEGORYID + " = ?";

        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("QuestTime", "" + TList);

        Cursor cursor = database.rawQuery(TList, new String[]{iDate_BuildingID,
                iDate_FloorID, iDate_WingID, iDate_CategoryID});
        if (cursor.moveToFirst()) {
            do {
                getset.set_submit_starttime(cursor.getString(0));
                getset.set_submit_endtime(cursor.getString(1));

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return getset;
    }


    /**
     * Returns the start time, end time and night-shift text of the last row for the GUID and
     * audit. The GetSet is created first, so even on no match or a logged error the caller
     * receives an object, only with no fields set.
     */
    public GetSet iDate_GetTimeByGuid(String iDate_GUID, String iDateAuditId) {

        GetSet getset = null;

        try {
            getset = new GetSet();
            String TList = "SELECT "
                    + KEY_IDATE_MAPPER_STARTTIME + ", "
                    + KEY_IDATE_MAPPER_ENDTIME + ", "
                    + KEY_IDATE_MAPPER_NIGHTSHIFT + " "

                    + "FROM " + TABLE_IDATE_MAPPER + " WHERE "
                    + KEY_IDATE_MAPPER_QGUIDID + " = ?"
                    + " AND "
                    + KEY_IDATE_MAPPER_AUDITID + " = ?";

            SQLiteDatabase database = this.getWritableDatabase();

            Log.i("QuestTime", "" + TList);

            Cursor cursor = database.rawQuery(TList, new String[]{iDate_GUID, iDateAuditId});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        getset.set_submit_starttime(cursor.getString(0));
                        getset.set_submit_endtime(cursor.getString(1));
                        getset.setString_isnightactivity(cursor.getString(2));

                        Log.i("Time Slot", "ST:" + cursor.getString(0)
                                + " ET:" + cursor.getString(1));
                        Log.i("Night Shift", "NS:" + cursor.getString(2));

                    } while (cursor.moveToNext());
                }

                cursor.close();

            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    }

    /**
     * Queues one answer set in idate_submit with its 27 values. iDate_GetAnswers reads all of them
     * back except isadmin, and iDate_DeleteOfflineAnswer removes the row by GUID and device id.
     * Returns the row id, or -1.
     */
    public long iDate_InsertSubmit(String iDate_userid,
                                   String iDate_companyid, String iDate_locationid,
                                   String iDate_sectorid, String iDate_floorid, String iDate_wingid,
                                   String iDate_auditid, String iDate_categoryid, String iDate_xml,
                                   String iDate_datetime, String iDate_imagename, String iDate_remarks,
                                   String iDate_hksign, String iDate_hkname, String iDate_svsign,
                                   String iDate_hsvname, String iDate_slotid, String iDate_starttime,
                                   String iDate_endtime, String iDate_interval, String iDate_guid,
                                   String iDate_deviceid, String iDate_buildingid,
                                   String iDate_scanstarttime, String iDate_timetaken,
                                   String iDate_qrcode, String iDate_isadmin) {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IDATE_SUBMIT_USER_ID, iDate_userid);
        values.put(KEY_IDATE_SUBMIT_COMPANYID, iDate_companyid);
        values.put(KEY_IDATE_SUBMIT_LOCATIONID, iDate_locationid);
        values.put(KEY_IDATE_SUBMIT_SECTORID, iDate_sectorid);
        values.put(KEY_IDATE_SUBMIT_FLOORID, iDate_floorid);
        values.put(KEY_IDATE_SUBMIT_WINGID, iDate_wingid);
        values.put(KEY_IDATE_SUBMIT_AUDITID, iDate_auditid);
        values.put(KEY_IDATE_SUBMIT_CATEGORYID, iDate_categoryid);
        values.put(KEY_IDATE_SUBMIT_XML, iDate_xml);
        values.put(KEY_IDATE_SUBMIT_DATETIME, iDate_datetime);
        values.put(KEY_IDATE_SUBMIT_IMAGENAME, iDate_imagename);
        values.put(KEY_IDATE_SUBMIT_REMARKS, iDate_remarks);
        values.put(KEY_IDATE_SUBMIT_HKSIGN, iDate_hksign);
        values.put(KEY_IDATE_SUBMIT_HKNAME, iDate_hkname);
        values.put(KEY_IDATE_SUBMIT_SVSIGN, iDate_svsign);
        values.put(KEY_IDATE_SUBMIT_SVNAME, iDate_hsvname);
        values.put(KEY_IDATE_SUBMIT_SLOTID, iDate_slotid);
        values.put(KEY_IDATE_SUBMIT_STARTIME, iDate_starttime);
        values.put(KEY_IDATE_SUBMIT_ENDTIME, iDate_endtime);
        values.put(KEY_IDATE_SUBMIT_INTERVAL, iDate_interval);
        values.put(KEY_IDATE_SUBMIT_GUID, iDate_guid);
        values.put(KEY_IDATE_SUBMIT_DEVICEID, iDate_deviceid);
        values.put(KEY_IDATE_SUBMIT_BUILDINGID, iDate_buildingid);
        values.put(KEY_IDATE_SUBMIT_SCAN_STARTTIME, iDate_scanstarttime);
        values.put(KEY_IDATE_SUBMIT_TIMETAKEN, iDate_timetaken);
        values.put(KEY_IDATE_SUBMIT_QRCODE, iDate_qrcode);
        values.put(KEY_IDATE_SUBMIT_isAdmin, iDate_isadmin);

        long row = database.insertWithOnConflict(TABLE_IDATE_SUBMIT, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }

    /**
     * Joins each queued answer with the mapper rows of the same company, user, floor, wing, audit
     * and category to attach readable names. One answer usually matches many question rows, and
     * DISTINCT collapses them; for example, 20 question rows for one answer give one output row.
     * The inner join leaves out answers with no matching mapper row.
     */
    public List<GetSet> iDate_PendingData() {
        List<GetSet> data = new ArrayList<GetSet>();

        String selectQuery = "select distinct "

                + " " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_COMPANYNAME

                + ", " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_LOCATIONNAME

                + ", " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_FLOORNAME

                + ", " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_WINGNAME

                + ", " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_BUILDINGNAME

                + " " + "," + TABLE_IDATE_SUBMIT + "."
                + KEY_IDATE_SUBMIT_USER_ID

                + " " + "," + TABLE_IDATE_SUBMIT + "."
                + KEY_IDATE_SUBMIT_COMPANYID

                + " " + "," + TABLE_IDATE_SUBMIT + "."
                + KEY_IDATE_SUBMIT_LOCATIONID

                + " " + "," + TABLE_IDATE_SUBMIT + "."
                + KEY_IDATE_SUBMIT_SECTORID

                + " " + "," + TABLE_IDATE_SUBMIT + "."
                + KEY_IDATE_SUBMIT_FLOORID

                + " " + "," + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_WINGID

                + " " + "," + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_SLOTID

                + " " + "," + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_AUDITID

                + " " + "," + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_CATEGORYID

                + " " + "," + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_CATRGORYNAME

                + " from " + TABLE_IDATE_MAPPER

                + " inner join " + TABLE_IDATE_SUBMIT

                + " where "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_COMPANYID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_COMPANYID

                + " and "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_USER_ID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_USERID

                + " and "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_FLOORID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_FLOORID

                + " and "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_WINGID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_WINGID

                + " and "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_AUDITID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_AUDITID

                + " and "

                + TABLE_IDATE_SUBMIT + "." + KEY_IDATE_SUBMIT_CATEGORYID + " = " + TABLE_IDATE_MAPPER + "." + KEY_IDATE_MAPPER_CATEGORYID;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Log.i("Off query", "" + selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetSet outbox = new GetSet();

                        // Positions 0 to 4 are mapper names (company, location, floor, wing,
                        // building) stored through the set_submit_* setters. Positions 5 to 14 are
                        // the submit ids plus the category name, stored through the
                        // Set_string_get* setters.
                        outbox.set_submit_companyid(cursor.getString(0));
                        outbox.set_submit_locationid(cursor.getString(1));
                        outbox.set_submit_floorid(cursor.getString(2));
                        outbox.set_submit_wingid(cursor.getString(3));
                        outbox.set_submit_buildingid(cursor.getString(4));

                        outbox.Set_string_getuserid(cursor.getString(5));
                        outbox.Set_string_getcompanyid(cursor.getString(6));
                        outbox.Set_string_getlocationid(cursor.getString(7));
                        outbox.Set_string_getsectorid(cursor.getString(8));
                        outbox.Set_string_getfloorid(cursor.getString(9));
                        outbox.Set_string_getwingid(cursor.getString(10));
                        outbox.Set_string_getslotid(cursor.getString(11));
                        outbox.Set_string_getauditid(cursor.getString(12));
                        outbox.Set_string_getcategoryid(cursor.getString(13));
                        outbox.Set_string_getcategoryname(cursor.getString(14));

                        data.add(outbox);

                    } while (cursor.moveToNext());
                }

                cursor.close();
                db.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads every queued answer into a GetSet, taking the 26 columns in SELECT order;
     * submit_isAdming is not read. An empty table gives an empty list.
     */
    public ArrayList<GetSet> iDate_GetAnswers() {

        ArrayList<GetSet> Data = new ArrayList<GetSet>();
        String g_AnswersQuery = "SELECT "
                + KEY_IDATE_SUBMIT_USER_ID + ", "
                + KEY_IDATE_SUBMIT_COMPANYID + ", "
                + KEY_IDATE_SUBMIT_LOCATIONID + ", "
                + KEY_IDATE_SUBMIT_SECTORID + ", "
                + KEY_IDATE_SUBMIT_FLOORID + ", "
                + KEY_IDATE_SUBMIT_WINGID + ", "
                + KEY_IDATE_SUBMIT_AUDITID + ", "
                + KEY_IDATE_SUBMIT_CATEGORYID + ", "
                + KEY_IDATE_SUBMIT_XML + ", "
                + KEY_IDATE_SUBMIT_DATETIME + ", "
                + KEY_IDATE_SUBMIT_IMAGENAME + ", "
                + KEY_IDATE_SUBMIT_REMARKS + ", "
                + KEY_IDATE_SUBMIT_HKSIGN + ", "
                + KEY_IDATE_SUBMIT_HKNAME + ", "
                + KEY_IDATE_SUBMIT_SVSIGN + ", "
                + KEY_IDATE_SUBMIT_SVNAME + ", "
                + KEY_IDATE_SUBMIT_SLOTID + ", "
                + KEY_IDATE_SUBMIT_STARTIME + ", "
                + KEY_IDATE_SUBMIT_ENDTIME + ", "
                + KEY_IDATE_SUBMIT_INTERVAL + ", "
                + KEY_IDATE_SUBMIT_GUID + ", "
                + KEY_IDATE_SUBMIT_DEVICEID + ", "
                + KEY_IDATE_SUBMIT_BUILDINGID + ", "
                + KEY_IDATE_SUBMIT_SCAN_STARTTIME + ", "
                + KEY_IDATE_SUBMIT_TIMETAKEN + ", "
                + KEY_IDATE_SUBMIT_QRCODE + ""

                + " FROM " + TABLE_IDATE_SUBMIT;
        Log.i("Users Query", "" + g_AnswersQuery);
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(g_AnswersQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetSet getset = new GetSet();
                        getset.set_submit_userid(cursor.getString(0));
                        getset.set_submit_companyid(cursor.getString(1));
                        getset.set_submit_locationid(cursor.getString(2));
                        getset.set_submit_sectorid(cursor.getString(3));
                        getset.set_submit_floorid(cursor.getString(4));
                        getset.set_submit_wingid(cursor.getString(5));
                        getset.set_submit_auditid(cursor.getString(6));
                        getset.set_submit_categoryid(cursor.getString(7));
                        getset.set_submit_xml(cursor.getString(8));
                        getset.set_submit_datetime(cursor.getString(9));
                        getset.set_submit_image(cursor.getString(10));
                        getset.set_submit_remarks(cursor.getString(11));
                        getset.set_submit_hksign(cursor.getString(12));
                        getset.set_submit_hkname(cursor.getString(13));
                        getset.set_submit_svsign(cursor.getString(14));
                        getset.set_submit_svname(cursor.getString(15));
                        getset.set_submit_slotid(cursor.getString(16));
                        getset.set_submit_starttime(cursor.getString(17));
                        getset.set_submit_endtime(cursor.getString(18));
                        getset.set_submit_interval(cursor.getString(19));
                        getset.set_submit_guid(cursor.getString(20));
                        getset.set_submit_deviceid(cursor.getString(21));
                        getset.set_submit_buildingid(cursor.getString(22));
                        getset.setString_scanstarttime(cursor.getString(23));
                        getset.setString_timetaken(cursor.getString(24));
                        getset.setString_scanqrcode(cursor.getString(25));

                        Data.add(getset);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Data;
    }


    /**
     * Counts the queued answers; returns 0 for an empty table or after a logged error.
     */
    public int iDate_AnswersCount() {

        int cnt_rec = 0;

        String countQuery = "SELECT * FROM " + TABLE_IDATE_SUBMIT;

        Log.i("Check Answers", "" + countQuery);

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Counts all logsheet transactions. The result equals iDate_LogsheetCount plus
     * iDate_LogsheetCount_off plus any rows whose OnOff is neither on nor off.
     */
    public int iDate_LogsheetCount_total() {

        int cnt_rec = 0;

        String countQuery = "SELECT * FROM EquipmentTransaction";

        Log.i("Logsheet", ""+countQuery);

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Counts transactions whose OnOff is exactly on. Case matters, so On is not counted.
     */
    public int iDate_LogsheetCount() {

        int cnt_rec = 0;

        String countQuery = "SELECT * FROM EquipmentTransaction WHERE OnOff = 'on'";

        Log.i("Logsheet", ""+countQuery);

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Counts transactions whose OnOff is exactly off.
     */
    public int iDate_LogsheetCount_off() {

        int cnt_rec = 0;

        String countQuery = "SELECT * FROM EquipmentTransaction WHERE OnOff = 'off'";

        Log.i("Logsheet", ""+countQuery);

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }


    /**
     * Deletes the answer rows that match both the GUID and the device id. There is no try block,
     * so errors reach the caller.
     */
    public void iDate_DeleteOfflineAnswer(String IDate_guid, String IDate_deviceid) {

            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_IDATE_SUBMIT, KEY_IDATE_SUBMIT_GUID + " = ? AND " + KEY_IDATE_SUBMIT_DEVICEID + " = ?",
                    new String[]{IDate_guid, IDate_deviceid});
        // Only prints the condition with the values inlined; the delete above used bound
        // arguments.
        Log.i("delete query",""+ TABLE_IDATE_SUBMIT +" "+KEY_IDATE_SUBMIT_GUID + " = \"" + IDate_guid + "\" AND "+ KEY_IDATE_SUBMIT_DEVICEID +" = \"" + IDate_deviceid + "\"");

            database.close();

    }


    /**
     * Stores one answer image with the same user-to-slot tuple as its answer, so iDate_GetImages
     * and iDate_ImageCount can find it by that tuple. Returns the row id, or -1.
     */
    public long iDate_InsertImages(String image_imageid,
                                   String image_name, String image_image, String image_guid,
                                   String image_deviceid, String user_id, String company_id,
                                   String location_id, String sector_id, String floor_id,
                                   String wing_id, String submit_auditid, String category_id,
                                   String slotid) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IDATE_IMAGE_IMAGEID, image_imageid);
        values.put(KEY_IDATE_IMAGE_IMAGENAME, image_name);
        values.put(KEY_IDATE_IMAGE_IMAGE, image_image);
        values.put(KEY_IDATE_IMAGE_GUID, image_guid);
        values.put(KEY_IDATE_IMAGE_DEVICEID, image_deviceid);
        values.put(KEY_IDATE_SUBMIT_USER_ID, user_id);
        values.put(KEY_IDATE_SUBMIT_COMPANYID, company_id);
        values.put(KEY_IDATE_SUBMIT_LOCATIONID, location_id);
        values.put(KEY_IDATE_SUBMIT_SECTORID, sector_id);
        values.put(KEY_IDATE_SUBMIT_FLOORID, floor_id);
        values.put(KEY_IDATE_SUBMIT_WINGID, wing_id);
        values.put(KEY_IDATE_SUBMIT_AUDITID, submit_auditid);
        values.put(KEY_IDATE_SUBMIT_CATEGORYID, category_id);
        values.put(KEY_IDATE_SUBMIT_SLOTID, slotid);

        long row = database.insertWithOnConflict(TABLE_IDATE_IMAGES, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    }


    /**
     * Returns the last image row that matches all nine tuple values, or null when none matches or
     * a logged error occurs, so callers have to check for null.
     */
    public GetSet iDate_GetImages(String iDate_userid,
                                  String iDate_companyid, String iDate_locationid,
                                  String iDate_sectorid, String iDate_floorid, String iDate_wingid,
                                  String iDate_auditid, String iDate_categoryid, String iDate_slotid) {

        GetSet getset = null;

        String g_AnswersQuery = "SELECT " + KEY_IDATE_IMAGE_IMAGEID + ", "
                + KEY_IDATE_IMAGE_IMAGENAME + ", "
                + KEY_IDATE_IMAGE_IMAGE + ", "
                + KEY_IDATE_IMAGE_GUID + ", "
                + KEY_IDATE_IMAGE_DEVICEID + ""
                + " FROM " + TABLE_IDATE_IMAGES + " WHERE "
                + KEY_IDATE_SUBMIT_USER_ID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_COMPANYID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_LOCATIONID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_SECTORID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_FLOORID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_WINGID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_AUDITID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_CATEGORYID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_SLOTID + " = ?";

        Log.i("Users Query", "" + g_AnswersQuery);
        try {
            SQLiteDatabase database = this.getWritableDatabase();

            Cursor cursor = database.rawQuery(g_AnswersQuery, new String[]{iDate_userid,
                    iDate_companyid, iDate_locationid, iDate_sectorid, iDate_floorid,
                    iDate_wingid, iDate_auditid, iDate_categoryid, iDate_slotid});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        getset = new GetSet();
                        getset.setImage_imageid(cursor.getString(0));
                        getset.setImage_imagename(cursor.getString(1));
                        getset.setImage_image(cursor.getString(2));
                        getset.setImage_guid(cursor.getString(3));
                        getset.setImage_deviceid(cursor.getString(4));

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    }


    /**
     * Reads every stored answer image as id, name, Base64 text, GUID and device id. All the Base64
     * strings are held in memory together.
     */
    public ArrayList<GetSet> iDate_GetImages() {

        ArrayList<GetSet> Data = new ArrayList<GetSet>();
        String g_AnswersQuery = "SELECT "
                + KEY_IDATE_IMAGE_IMAGEID + ", "
                + KEY_IDATE_IMAGE_IMAGENAME + ", "
                + KEY_IDATE_IMAGE_IMAGE + ", "
                + KEY_IDATE_IMAGE_GUID + ", "
                + KEY_IDATE_IMAGE_DEVICEID + ""
                + " FROM " + TABLE_IDATE_IMAGES;

        Log.i("Users Query", "" + g_AnswersQuery);
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.rawQuery(g_AnswersQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetSet getset = new GetSet();
                        getset.setImage_imageid(cursor.getString(0));
                        getset.setImage_imagename(cursor.getString(1));
                        getset.setImage_image(cursor.getString(2));
                        getset.setImage_guid(cursor.getString(3));
                        getset.setImage_deviceid(cursor.getString(4));

                        Data.add(getset);

                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Data;
    }


    /**
     * Deletes every image row with the GUID; the two-argument overload narrows the delete to one
     * image.
     */
    public void iDate_DeleteOfflineImage(String IDate_guid) {

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_IDATE_IMAGES, KEY_IDATE_IMAGE_GUID + " = ?",
                    new String[]{IDate_guid});
            Log.i("delete query",""+ TABLE_IDATE_IMAGES +" "+ KEY_IDATE_IMAGE_GUID + " = \""
                    + IDate_guid + "\"");
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only rows whose GUID matches and whose whole Base64 text equals IDate_image, so the
     * caller must pass the exact stored string.
     */
    public void iDate_DeleteOfflineImage(String IDate_guid, String IDate_image) {

        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_IDATE_IMAGES, KEY_IDATE_IMAGE_GUID + " = ? AND " + KEY_IDATE_IMAGE_IMAGE + " = ?",
                    new String[]{IDate_guid, IDate_image});
            Log.i("delete query",""+ TABLE_IDATE_IMAGES +" "+KEY_IDATE_IMAGE_GUID + " = \"" + IDate_guid + "\" AND "+ KEY_IDATE_IMAGE_IMAGE +" = \"" + IDate_image + "\"");
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes equipment images by GUID, whereas iDate_DeleteLogsheetTransaction deletes
     * transactions by DeviceGUID.
     */
    public void iDate_DeleteLogsheetImage(String GUID) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete("EquipmentImages", "GUID = ?",
                    new String[]{GUID});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the images stored for one nine-value tuple; returns 0 when there are none or after a
     * logged error.
     */
    public int iDate_ImageCount(String user_id, String company_id,
                                String location_id, String submit_sectorid, String floor_id,
                                String wing_id, String submit_auditid, String category_id,
                                String slotid) {

        int cnt_rec = 0;

        String countQuery = "SELECT " + KEY_IDATE_IMAGE_IMAGEID + ", "
                + KEY_IDATE_IMAGE_IMAGENAME + ", "
                + KEY_IDATE_IMAGE_IMAGE + ", "
                + KEY_IDATE_IMAGE_GUID + ", "
                + KEY_IDATE_IMAGE_DEVICEID + ""
                + " FROM " + TABLE_IDATE_IMAGES + " WHERE "
                + KEY_IDATE_SUBMIT_USER_ID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_COMPANYID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_LOCATIONID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_SECTORID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_FLOORID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_WINGID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_AUDITID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_CATEGORYID + " = ?"
                + " AND " + KEY_IDATE_SUBMIT_SLOTID + " = ?";

        Log.i("Check Images", "" + countQuery);

        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, new String[]{user_id, company_id,
                    location_id, submit_sectorid, floor_id, wing_id, submit_auditid,
                    category_id, slotid});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Counts all stored answer images, whatever their tuple.
     */
    public int iDate_ImageCount() {
        int cnt_rec = 0;
        String countQuery = "SELECT "
                + KEY_IDATE_IMAGE_IMAGEID + ", "
                + KEY_IDATE_IMAGE_IMAGENAME + ", "
                + KEY_IDATE_IMAGE_IMAGE + ", "
                + KEY_IDATE_IMAGE_GUID + ", "
                + KEY_IDATE_IMAGE_DEVICEID + ""
                + " FROM " + TABLE_IDATE_IMAGES;

        Log.i("Check Images", "" + countQuery);
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Counts all equipment images across devices, unlike the one-argument overload that filters by
     * DeviceGUID.
     */
    public int iDate_EquipmentImageCount() {
        int cnt_rec = 0;
        String countQuery = "SELECT * FROM EquipmentImages";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Stores a user record. Only user_id, which SQLite assigns, is unique, so calling this on
     * every login adds another row for the same user name, and iAudit_CheckUsers then returns a
     * count above 1.
     */
    public long iAudit_InsertUsers(String UserName, String Password,
                                   String UserID, String firstname, String CompanyID,
                                   String Companyname, String locationid, String locationname,
                                   String emailid, String Mobileno, String shortname) // insert
    {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IAUDIT_USER_USERNAME, UserName);
        values.put(KEY_IAUDIT_USER_USERPASSWORD, Password);
        values.put(KEY_IAUDIT_USER_USERID, UserID);
        values.put(KEY_IAUDIT_USER_FIRSTNAME, firstname);
        values.put(KEY_IAUDIT_USER_COMPANYID, CompanyID);
        values.put(KEY_IAUDIT_USER_COMPANYNAME, Companyname);
        values.put(KEY_IAUDIT_USER_LOCATIONID, locationid);
        values.put(KEY_IAUDIT_USER_LOCATIONNAME, locationname);
        values.put(KEY_IAUDIT_USER_EMAILID, emailid);
        values.put(KEY_IAUDIT_USER_MOBILENO, Mobileno);
        values.put(KEY_IAUDIT_USER_SHORTNAME, shortname);

        long row = database.insertWithOnConflict(TABLE_IDATE_USERS, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    } // end method iAudit_InsertUsers()

    /**
     * Returns how many stored rows equal both the user name and the password as text; 0 means no
     * match.
     */
    public int iAudit_CheckUsers(String UserName, String Password) {

        int cnt_rec = 0;

        String query = "SELECT " + KEY_IAUDIT_USER_USERNAME + ", "
                + KEY_IAUDIT_USER_USERPASSWORD + ", " + KEY_IAUDIT_USER_USERID
                + ", " + KEY_IAUDIT_USER_FIRSTNAME + ", "
                + KEY_IAUDIT_USER_COMPANYID + "" + " FROM " + TABLE_IDATE_USERS
                + " WHERE " + KEY_IAUDIT_USER_USERNAME + " = ? AND "
                + KEY_IAUDIT_USER_USERPASSWORD + " = ?";

        Log.i("Check Users", "" + query);
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(query, new String[]{UserName, Password});
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cnt_rec;
    }

    /**
     * Returns null when no row matches. Otherwise the last matching row fills the GetSet. The user
     * id is read with getInt, so SQLite converts the stored text to a number, and text that is not
     * a number gives 0.
     */
    public GetSet iAudit_GetUsers(String UserName, String Password) {

        GetSet getset = null;

        String g_UsersQuery = "SELECT " + KEY_IAUDIT_USER_USERNAME + ", "
                + KEY_IAUDIT_USER_USERPASSWORD + ", "
                + KEY_IAUDIT_USER_USERID + ", "
                + KEY_IAUDIT_USER_FIRSTNAME + ", "
                + KEY_IAUDIT_USER_EMAILID + ", "
                + KEY_IAUDIT_USER_COMPANYID + ", "
                + KEY_IAUDIT_USER_LOCATIONID + ", "
                + KEY_IAUDIT_USER_LOCATIONNAME + ", "
                + KEY_IAUDIT_USER_SHORTNAME + ", "
                + KEY_IAUDIT_USER_COMPANYNAME + ""
                + " FROM " + TABLE_IDATE_USERS + " WHERE "
                + KEY_IAUDIT_USER_USERNAME + " = ? AND "
                + KEY_IAUDIT_USER_USERPASSWORD + " = ?";

        Log.i("Users Query", "" + g_UsersQuery);
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(g_UsersQuery, new String[]{UserName, Password});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        getset = new GetSet();
                        getset.setIntUserID(cursor.getInt(2));
                        getset.setStrFName(cursor.getString(3));
                        getset.setStrmailid(cursor.getString(4));
                        getset.setStrCompanyID(cursor.getString(5));
                        getset.setStrLocationID(cursor.getString(6));

                        getset.setStrLName(cursor.getString(7));
                        getset.setStr_usershortname(cursor.getString(8));
                        getset.setOffCompanyName(cursor.getString(9));
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getset;
    } // end method iAudit_GetUsers()

    /**
     * Adds a sector row. The integer key is the only unique column, so the same SectorID can be
     * stored more than once; deleteallaudittables clears the table.
     */
    public long iAudit_InsertSector(String SectorID, String SectorName,
                                    String SectorShortName) // insert
    {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_SECTOR_SECTORID, SectorID);
        values.put(KEY_IAUDIT_SECTOR_SECTORNAME, SectorName);
        values.put(KEY_IAUDIT_SECTOR_SECTORSHORTNAME, SectorShortName);

        long row = database.insertWithOnConflict(TABLE_IDATE_SECTOR, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iAudit_InsertSector()

    /**
     * Builds the sector list from all rows, reading position 2 as the name and position 1 as the
     * id through Integer.parseInt; for example, a stored 12 becomes 12. A non-numeric or NULL id
     * throws NumberFormatException, which is not caught here.
     */
    public List<GetList> LoadAllSector() {
        List<GetList> SectorList = new ArrayList<GetList>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_IDATE_SECTOR;
        GetList sector_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Requesting Sector List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                sector_List = new GetList();
                sector_List.setItemName(cursor.getString(2));
                sector_List.setItemId(Integer.parseInt(cursor.getString(1)));
                SectorList.add(sector_List);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return SectorList;

    } // end method LoadAllSector()

    /**
     * The parameter order is CompanyID, CompanyName, SectorID, GroupID, while the table stores
     * group before sector. Columns are set by name, so the difference in order has no effect.
     */
    public long iAudit_InsertCompany(String CompanyID, String CompanyName,
                                     String SectorID, String GroupID) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_COMPANY_COMPANYID, CompanyID);
        values.put(KEY_IAUDIT_COMPANY_COMPANYNAME, CompanyName);
        values.put(KEY_IAUDIT_COMPANY_GROUPID, GroupID);
        values.put(KEY_IAUDIT_COMPANY_SECTORID, SectorID);

        long row = database.insertWithOnConflict(TABLE_IDATE_COMPANY, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    } // end method iAudit_InsertCompany()

    /**
     * Lists the companies of one sector, with position 1 parsed as the integer id and position 2
     * as the name. A non-numeric id throws NumberFormatException to the caller.
     */
    public List<GetList> LoadCompany(String Sector_ID) {
        List<GetList> CompanyList = new ArrayList<GetList>();

        String selectQuery = "SELECT * FROM " + TABLE_IDATE_COMPANY
                + " WHERE user_sectorid = ?";
        GetList company_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Requesting Company List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{Sector_ID});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                company_List = new GetList();
                company_List.setItemId(Integer.parseInt(cursor.getString(1)));
                company_List.setItemName(cursor.getString(2));
                CompanyList.add(company_List);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return CompanyList;

    } // end method LoadCompany()

    /**
     * Adds an audit row with its sector and date range as text; GetAuditStartDateEndDate returns
     * the two dates unchanged.
     */
    public long iAudit_InsertAudit(String AuditID, String AuditName,
                                   String SectorID, String StartDate, String EndDate) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_AUDIT_AUDITID, AuditID);
        values.put(KEY_IAUDIT_AUDIT_AUDITNAME, AuditName);
        values.put(KEY_IAUDIT_AUDIT_SECTORID, SectorID);
        values.put(KEY_IAUDIT_AUDIT_STARTDATE, StartDate);
        values.put(KEY_IAUDIT_AUDIT_ENDDATE, EndDate);

        long row = database.insertWithOnConflict(TABLE_IDATE_AUDIT, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iAudit_InsertAudit()

    /**
     * Lists the audits of a sector, with the id parsed by Integer.parseInt from position 1 and the
     * name taken from position 2.
     */
    public List<GetList> LoadAudit(String SectorID) {
        List<GetList> AuditList = new ArrayList<GetList>();

        String selectQuery = "SELECT * FROM " + TABLE_IDATE_AUDIT
                + " WHERE " + KEY_IAUDIT_AUDIT_SECTORID + " = ?";
        GetList audit_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Requesting Audit List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{SectorID});

        if (cursor.moveToFirst()) {
            do {
                audit_List = new GetList();
                audit_List.setItemId(Integer.parseInt(cursor.getString(1)));
                audit_List.setItemName(cursor.getString(2));
                AuditList.add(audit_List);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return AuditList;
    } // end method LoadAudit()

    /**
     * Returns the start and end dates at positions 4 and 5 of the last matching audit row. An
     * unknown audit gives a GetList with no dates set.
     */
    public GetList GetAuditStartDateEndDate(String AuditID) {
        GetList audit_List = new GetList();

        String selectQuery = "SELECT * FROM " + TABLE_IDATE_AUDIT
                + " WHERE " + KEY_IAUDIT_AUDIT_AUDITID + " = ?";
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Requesting Audit List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{AuditID});

        if (cursor.moveToFirst()) {
            do {
                audit_List.setStartDate(cursor.getString(4));
                audit_List.setEndDate(cursor.getString(5));
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return audit_List;
    } // end method GetAuditStartDateEndDate()

    /**
     * Adds a category row linked to an audit; LoadCategory finds it by that audit id.
     */
    public long iAudit_InsertCategory(String CategoryID, String CategoryName,
                                      String AuditID) // insert
    {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_CATEGORY_CATEGORYID, CategoryID);
        values.put(KEY_IAUDIT_CATEGORY_CATEGORYNAME, CategoryName);
        values.put(KEY_IAUDIT_CATEGORY_AUDITID, AuditID);

        long row = database.insertWithOnConflict(TABLE_IDATE_CATEGORY, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iAudit_InsertCategory()

    /**
     * Lists the categories for an audit, with id and name kept as text, so no parsing happens
     * here.
     */
    public List<GetList> LoadCategory(String iDate_AuditID) {
        List<GetList> CategoryList = new ArrayList<GetList>();

        String selectQuery = "SELECT * FROM " + TABLE_IDATE_CATEGORY
                + " WHERE " + KEY_IAUDIT_CATEGORY_AUDITID + " = ?";
        GetList category_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("CatList", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{iDate_AuditID});

        if (cursor.moveToFirst()) {
            do {
                category_List = new GetList();
                category_List.setCategoryId(cursor.getString(1));
                category_List.setCategoryName(cursor.getString(2));
                CategoryList.add(category_List);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return CategoryList;

    } // end method LoadCategory()

    /**
     * Adds a question row linked to a category; LoadQuestions reads it back by category id.
     */
    public long iAudit_InsertQuestion(String QuestionID, String QuestionName,
                                      String CategoryID) // insert
    {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_QUESTION_QUESTIONID, QuestionID);
        values.put(KEY_IAUDIT_QUESTION_QUESTIONNMAE, QuestionName);
        values.put(KEY_IAUDIT_QUESTION_CATEGORYID, CategoryID);

        long row = database.insertWithOnConflict(TABLE_IDATE_QUESTION, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iAudit_InsertQuestion()

    /**
     * Lists the questions of a category as id and name text, taken from positions 1 and 2.
     */
    public List<GetList> LoadQuestions(String iDate_CategoryID) {
        List<GetList> QuestionList = new ArrayList<GetList>();

        String selectQuery = "SELECT * FROM " + TABLE_IDATE_QUESTION
                + " WHERE " + KEY_IAUDIT_QUESTION_CATEGORYID
                + " = ?";
        GetList question_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Req Quest List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{iDate_CategoryID});

        if (cursor.moveToFirst()) {
            do {
                question_List = new GetList();
                question_List.setQuestionId(cursor.getString(1));
                question_List.setQuestionName(cursor.getString(2));
                QuestionList.add(question_List);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return QuestionList;

    } // end method LoadQuestions()


    /**
     * Adds a score row with its colour code; iDate_LoadScore returns the colour from position 5.
     */
    public long iDate_InsertScore(String iDate_scoreid,
                                  String iDate_scorename, String iDate_score, String iDate_auditid, String iDate_ColourCode) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IAUDIT_SCORE_SCOREID, iDate_scoreid);
        values.put(KEY_IAUDIT_SCORE_SCORENAME, iDate_scorename);
        values.put(KEY_IAUDIT_SCORE_SCORE, iDate_score);
        values.put(KEY_IAUDIT_SCORE_AUDITID, iDate_auditid);
        values.put(KEY_IAUDIT_SCORE_COLOURCODE, iDate_ColourCode);

        long row = database.insertWithOnConflict(TABLE_IDATE_SCORE, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;
    } // end method iDate_InsertScore()


    /**
     * Bulk loader for idate_score. Each element needs scoreid, scorename, score, auditid and
     * colourcode; any failure rolls back the array and raises IllegalStateException.
     */
    public void BulkInsert_InsertScore(String JsonArray) // bulk insert
    {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.beginTransaction(); // begin transaction

            SQLiteStatement stmt = db
                    .compileStatement("Insert or Replace into idate_score(score_scoreid,score_scorename,score_score,score_auditid,score_colourcode)values(?,?,?,?,?)");

            JSONArray jsonarr = new JSONArray(JsonArray);
            int count_record = jsonarr.length();

            String scoreid = null;
            String scorename = null;
            String score = null;
            String auditid = null;
            String colourcode = null;


            for (int i = 0; i < jsonarr.length(); i++) {

                scoreid = jsonarr.getJSONObject(i).getString("scoreid");
                scorename = jsonarr.getJSONObject(i).getString("scorename");
                score = jsonarr.getJSONObject(i).getString("score");
                auditid = jsonarr.getJSONObject(i).getString("auditid");
                colourcode = jsonarr.getJSONObject(i).getString("colourcode");

                stmt.bindString(1, scoreid);
                stmt.bindString(2, scorename);
                stmt.bindString(3, score);
                stmt.bindString(4, auditid);
                stmt.bindString(5, colourcode);

                stmt.execute();

            } // end for()

            db.setTransactionSuccessful(); // Marks the current transaction as
            // successful.
        } catch (Exception e) {
            Log.w("JSON:", e);
            // the daily sync ends the stage and offers the sync again
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();

        } // end try/catch block

        db.close();

    } // end method BulkInsert_InsertScore()

    /**
     * Adds a score without a colour code, so iDate_LoadScore reports a null colour for this row.
     */
    public long iAudit_InsertScore(String ScoreID, String ScoreName,
                                   String Score, String AuditID) // insert
    {

        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IAUDIT_SCORE_SCOREID, ScoreID);
        values.put(KEY_IAUDIT_SCORE_SCORENAME, ScoreName);
        values.put(KEY_IAUDIT_SCORE_SCORE, Score);
        values.put(KEY_IAUDIT_SCORE_AUDITID, AuditID);

        long row = database.insertWithOnConflict(TABLE_IDATE_SCORE, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        return row;

    } // end method iAudit_InsertScore()

    /**
     * Lists the scores for an audit with id, name, value and colour. Errors are logged, and the
     * list returns whatever entries were built before the failure.
     */
    public List<GetList> iDate_LoadScore(String iDate_AuditID) {

        List<GetList> ScoreList = new ArrayList<GetList>();
        String selectQuery = "SELECT * FROM " + TABLE_IDATE_SCORE
                + " WHERE " + KEY_IAUDIT_SCORE_AUDITID + " = ?";
        try {
            SQLiteDatabase database = this.getWritableDatabase();

            Log.i("Requesting Score List", "" + selectQuery);

            Cursor cursor = database.rawQuery(selectQuery, new String[]{iDate_AuditID});

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        GetList score_List = new GetList();
                        score_List.setScoreId(cursor.getString(1));
                        score_List.setScoreName(cursor.getString(2));
                        score_List.setScore(cursor.getString(3));
                        score_List.setScoreColor(cursor.getString(5));
                        ScoreList.add(score_List);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ScoreList;
    } // end method iDate_LoadScore()

    /**
     * Same query as iDate_LoadScore, but without the colour and without a try block, so errors
     * reach the caller.
     */
    public List<GetList> LoadScore(String iDate_AuditID) {

        List<GetList> ScoreList = new ArrayList<GetList>();
        String selectQuery = "SELECT * FROM " + TABLE_IDATE_SCORE
                + " WHERE " + KEY_IAUDIT_SCORE_AUDITID + " = ?";
        GetList score_List = null;
        SQLiteDatabase database = this.getWritableDatabase();

        Log.i("Requesting Score List", "" + selectQuery);

        Cursor cursor = database.rawQuery(selectQuery, new String[]{iDate_AuditID});

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    score_List = new GetList();
                    score_List.setScoreId(cursor.getString(1));
                    score_List.setScoreName(cursor.getString(2));
                    score_List.setScore(cursor.getString(3));
                    ScoreList.add(score_List);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        database.close();

        return ScoreList;
    } // end method LoadScore()


    /**
     * Empties the sector, company, audit, category, question and score tables completely. Answers,
     * images and logsheet data are not touched.
     */
    public void deleteallaudittables() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from " + TABLE_IDATE_SECTOR);
        db.execSQL("delete from " + TABLE_IDATE_COMPANY);
        db.execSQL("delete from " + TABLE_IDATE_AUDIT);
        db.execSQL("delete from " + TABLE_IDATE_CATEGORY);
        db.execSQL("delete from " + TABLE_IDATE_QUESTION);
        db.execSQL("delete from " + TABLE_IDATE_SCORE);

        db.close();
    } // end method deleteallaudittables()


    /**
     * Returns how many equipment template rows are stored; 0 means none have been loaded.
     */
    public int iDate_Equipment_Template() {
        int cnt_rec = 0;
        String countQuery = "SELECT * FROM EquipmentTemplate";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Returns how many equipment detail rows are stored, copies from repeated loads included.
     */
    public int iDate_Equipment_Template_Details() {
        int cnt_rec = 0;
        String countQuery = "SELECT * FROM EquipmentTemplateDetails";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Returns how many equipment parameter rows are stored, copies included.
     */
    public int iDate_Equipment_Parameters() {
        int cnt_rec = 0;
        String countQuery = "SELECT * FROM EquipmentParameters";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Returns how many Barcode rows are stored, including repeated GUIDs.
     */
    public int Count_Barcode() {
        int cnt_rec = 0;
        String countQuery = "SELECT * FROM Barcode";
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cnt_rec = cursor.getCount();
                cursor.close();
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt_rec;
    }

    /**
     * Removes this user's question rows from idate_mapper, and empties the score table, Barcode
     * and the four equipment reference tables for everyone. Queued answers, images, logsheet
     * transactions and offline logsheet markers stay. An error is logged and stops the remaining
     * deletes.
     */
    public void deletealldatatables(String userid) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete(TABLE_IDATE_MAPPER, KEY_IDATE_MAPPER_USERID
                    + " = ?", new String[]{userid});
            database.execSQL("delete from " + TABLE_IDATE_SCORE);
            database.execSQL("delete from " + TABLE_IDATE_BARCODE);

            database.execSQL("delete from " + "EquipmentTemplate");
            database.execSQL("delete from " + "EquipmentTemplateDetails");
            database.execSQL("delete from " + "EquipmentParameters");
            database.execSQL("delete from " + "EquipmentSubParameters");

            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the departments stored for one user and leaves those of other users.
     */
    public void deletedepartment(String userid) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete("Department", "UserID = ?", new String[]{userid});
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
