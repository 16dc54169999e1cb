/*
 * Holds plain mutable String and int values that other code fills and reads back. The values cover
 * user and device details, company, location, inspection, category, question and score selections,
 * sync records, feedback answers and images, and submission data. Every accessor either stores its
 * argument in one field or returns one field, with no validation, conversion or copying. Fields
 * with similar meanings are separate storage, so a value set through one accessor is never seen
 * through another. These include string and int ids and the fbs_, fbi_, image_ and submit_ groups.
 * A constructor can prefill the company or location fields, and setters fill the rest in any
 * order.
 */
package i2i.date.waste_management.getset;

public class GetSet {
	
	
	/**
	 * str_usershortname and string_usershortname are two independent fields, each with its own
	 * getter and setter. Neither accessor pair reads or writes the other field.
	 */
	String str_usershortname;
	String string_usershortname;
	String string_scanstarttime;
	String string_timetaken;
	String string_scanqrcode;
	
	/**
	 * Returns null until setStr_usershortname runs, because the field has no initializer. The same
	 * holds for every String field here that is declared without "".
	 */
	public String getStr_usershortname() {
		return str_usershortname;
	}

	public void setStr_usershortname(String str_usershortname) {
		this.str_usershortname = str_usershortname;
	}

	public String getString_usershortname() {
		return string_usershortname;
	}

	public void setString_usershortname(String string_usershortname) {
		this.string_usershortname = string_usershortname;
	}

	public String getString_scanstarttime() {
		return string_scanstarttime;
	}

	public void setString_scanstarttime(String string_scanstarttime) {
		this.string_scanstarttime = string_scanstarttime;
	}

	public String getString_timetaken() {
		return string_timetaken;
	}

	public void setString_timetaken(String string_timetaken) {
		this.string_timetaken = string_timetaken;
	}

	public String getString_scanqrcode() {
		return string_scanqrcode;
	}

	public void setString_scanqrcode(String string_scanqrcode) {
		this.string_scanqrcode = string_scanqrcode;
	}


	/**
	 * Read and written only through the getOff and setOff accessors further down. All four start
	 * null.
	 */
	String off_str_inspectiondesc, off_str_inspectionname, off_str_locationname, off_str_companyname;


	/**
	 * These fields are reached only through the getImage_ and setImage_ pairs near the end.
	 * getImage and setImage use fbsimage instead, so setting image_image does not change what
	 * getImage returns.
	 */
	String image_deviceid;
	String image_guid;
	String image_image;
	String image_imagename;
	String image_imageid;

	/**
	 * These string ids start as "" rather than null, so reading one before its setter runs yields
	 * an empty string that string methods accept. Passing null to a setter replaces the "" with
	 * null.
	 */
	String string_getcompanyid = "";
	String string_getlocationid = "";
	String string_getbuildingid = "";
	String string_getfloorid = "";
	String string_getwingid = "";
	String string_getauditid = "";
	String string_getcategoryid = "";
	String string_getcategoryname = "";

	String string_getsectorid = "";

	String string_getuserid = "";
	String string_getslotid = "";
	String string_isnightactivity = "";

	/**
	 * Uses the lowercase get/set naming, while the id fields around it use Set_ and Get_ prefixes.
	 * The behaviour is the same: store the argument, return the field.
	 */
	public String getString_isnightactivity() {
		return string_isnightactivity;
	}

	public void setString_isnightactivity(String string_isnightactivity) {
		this.string_isnightactivity = string_isnightactivity;
	}

	/**
	 * The Set_ and Get_ pairs are ordinary field accessors. Because their prefixes start with a
	 * capital letter, JavaBeans introspection, which matches lowercase get and set, does not see
	 * them as properties.
	 */
	public void Set_string_getslotid(String str) {
		string_getslotid = str;
	}

	public String Get_string_getslotid() {
		return string_getslotid;
	}

	public void Set_string_getuserid(String str) {
		string_getuserid = str;
	}

	public String Get_string_getuserid() {
		return string_getuserid;
	}

	public void Set_string_getsectorid(String str) {
		string_getsectorid = str;
	}

	public String Get_string_getsectorid() {
		return string_getsectorid;
	}

	/**
	 * string_getcategoryid is independent of the int categoryid set by setCategoryID and of
	 * fbs_categoryid and submit_categoryid. Setting one leaves the others unchanged.
	 */
	public void Set_string_getcategoryid(String str) {
		string_getcategoryid = str;
	}

	public String Get_string_getcategoryid() {
		return string_getcategoryid;
	}

	public void Set_string_getcategoryname(String str) {
		string_getcategoryname = str;
	}

	public String Get_string_getcategoryname() {
		return string_getcategoryname;
	}

	public void Set_string_getauditid(String str) {
		string_getauditid = str;
	}

	public String Get_string_getauditid() {
		return string_getauditid;
	}

	public void Set_string_getwingid(String str) {
		string_getwingid = str;
	}

	public String Get_string_getwingid() {
		return string_getwingid;
	}

	public void Set_string_getfloorid(String str) {
		string_getfloorid = str;
	}

	public String Get_string_getfloorid() {
		return string_getfloorid;
	}

	public void Set_string_getbuildingid(String str) {
		string_getbuildingid = str;
	}

	public String Get_string_getbuildingid() {
		return string_getbuildingid;
	}

	public void Set_string_getlocationid(String str) {
		string_getlocationid = str;
	}

	public String Get_string_getlocationid() {
		return string_getlocationid;
	}

	/**
	 * Company ids are kept in four separate fields: string_getcompanyid here, the int companyid,
	 * str_companyid and submit_companyid. A caller must read back through the same accessor it
	 * wrote with.
	 */
	public void Set_string_getcompanyid(String str) {
		string_getcompanyid = str;
	}

	public String Get_string_getcompanyid() {
		return string_getcompanyid;
	}
	
	

	/**
	 * The score id and score are strings here, separate from the int scoreid and the score string
	 * behind getScoreName.
	 */
	String fbsscoreid, fbsscore, fbsfinalimage, fbsimage;

	public String getFBsScore() {
		return fbsscore;
	}

	public void setFBsScore(String fbs_score) {
		this.fbsscore = fbs_score;
	}

	public String getFBsScoreId() {
		return fbsscoreid;
	}

	public void setFBsScoreId(String fbs_scoreid) {
		this.fbsscoreid = fbs_scoreid;
	}

	/**
	 * Returns fbsimage, not image_image or fbi_image. Likewise, getFinalImage reads only
	 * fbsfinalimage.
	 */
	public String getImage() {
		return fbsimage;
	}

	public void setImage(String fbs_image) {
		this.fbsimage = fbs_image;
	}

	public String getFinalImage() {
		return fbsfinalimage;
	}

	public void setFinalImage(String fbs_image) {
		this.fbsfinalimage = fbs_image;
	}

	public String getOffInspectionDesc() {
		return off_str_inspectiondesc;
	}

	public void setOffInspectionDesc(String str) {
		this.off_str_inspectiondesc = str;
	}

	public String getOffInspectionName() {
		return off_str_inspectionname;
	}

	public void setOffInspectionName(String str) {
		this.off_str_inspectionname = str;
	}

	public String getOffLocationName() {
		return off_str_locationname;
	}

	public void setOffLocationName(String str) {
		this.off_str_locationname = str;
	}

	public String getOffCompanyName() {
		return off_str_companyname;
	}

	public void setOffCompanyName(String str) {
		this.off_str_companyname = str;
	}
	/**
	 * The declaration spans several lines. str_deviceid and str_guid are distinct from
	 * image_deviceid, image_guid, submit_deviceid and submit_guid.
	 */
	String str_deviceid, str_guid,

	str_fname, str_lname, str_mailid;

	public String getStrDeviceID() {
		return str_deviceid;
	}

	public void setStrDeviceID(String str_deviceid) {
		this.str_deviceid = str_deviceid;
	}

	public String getStrGUID() {
		return str_guid;
	}

	public void setStrGUID(String str_guid) {
		this.str_guid = str_guid;
	}

	/**
	 * int fields default to 0, so getIntUserID returns 0 before any set, and a caller cannot tell
	 * that apart from a stored 0. int_userid is also separate from string_getuserid, str_userid
	 * and submit_userid.
	 */
	int int_userid, int_roleid, int_groupid;

	public int getIntUserID() {
		return int_userid;
	}

	public void setIntUserID(int iUserID) {
		this.int_userid = iUserID;
	}

	public int getIntRoleID() {
		return int_roleid;
	}

	public void setIntRoleID(int iRoleID) {
		this.int_roleid = iRoleID;
	}

	public int getIntGroupID() {
		return int_groupid;
	}

	public void setIntGroupID(int iGroupID) {
		this.int_groupid = iGroupID;
	}

	public String getStrFName() {
		return str_fname;
	}

	public void setStrFName(String strFName) {
		this.str_fname = strFName;
	}

	public String getStrLName() {
		return str_lname;
	}

	public void setStrLName(String strLName) {
		this.str_lname = strLName;
	}

	public String getStrmailid() {
		return str_mailid;
	}

	public void setStrmailid(String strmailid) {
		this.str_mailid = strmailid;
	}

	/**
	 * These two fields are the only ones the constructors fill, apart from locationname and
	 * locationid.
	 */
	String companyname;
	int companyid;

	/**
	 * Sets only companyname. companyid stays 0 and every other field keeps its declared default.
	 */
	public GetSet(String companyName) {

		this.companyname = companyName;

	}

	/**
	 * Fills exactly these two fields. Everything else keeps its default.
	 */
	public GetSet(String companyName, int companyId) {

		this.companyname = companyName;
		this.companyid = companyId;

	}

	public GetSet() {

		// we should leave this constructor empty.
	}

	public String getCompanyName() {
		return companyname;
	}

	public void setCompanyName(String companyName) {
		this.companyname = companyName;
	}

	public int getCompanyID() {
		return companyid;
	}

	public void setCompanyID(int companyID) {
		this.companyid = companyID;
	}

	String locationname;
	int locationid;

	/**
	 * The overloads are chosen by argument count. new GetSet("x", 5) sets companyname "x" and
	 * companyid 5. new GetSet("x", 5, 7) sets locationname "x", locationid 5 and companyid 7, and
	 * leaves companyname null.
	 */
	public GetSet(String locationname, int locationid, int companyid) {

		this.locationname = locationname;
		this.locationid = locationid;
		this.companyid = companyid;

	}

	public String getLocationName() {
		return locationname;
	}

	public void setLocationName(String locationname) {
		this.locationname = locationname;
	}

	public int getLocationID() {
		return locationid;
	}

	public void setLocationID(int locationID) {
		this.locationid = locationID;
	}

	/**
	 * The int inspectionid is separate from the String fields str_inspectionid and
	 * fbs_inspectionid.
	 */
	String inspectionname;
	int inspectionid;

	public String getInspectionName() {
		return inspectionname;
	}

	public void setInspectionName(String inspectionName) {
		this.inspectionname = inspectionName;
	}

	public int getInspectionID() {
		return inspectionid;
	}

	public void setInspectionID(int inspectionID) {
		this.inspectionid = inspectionID;
	}

	String categoryname;
	int categoryid;

	public String getCategoryName() {
		return categoryname;
	}

	public void setCategoryName(String categoryName) {
		this.categoryname = categoryName;
	}

	public int getCategoryID() {
		return categoryid;
	}

	public void setCategoryID(int categoryID) {
		this.categoryid = categoryID;
	}

	/**
	 * The question text is reached through getQuestionName and setQuestionName, so the accessor
	 * names differ from the field name. questionid is an int, unlike the String fbs_questionid.
	 */
	String question;
	int questionid;

	public String getQuestionName() {
		return question;
	}

	public void setQuestionName(String questionName) {
		this.question = questionName;
	}

	public int getQuestionID() {
		return questionid;
	}

	public void setQuestionID(int questionID) {
		this.questionid = questionID;
	}

	/**
	 * Score text is reached through getScoreName and setScoreName. scoreid is an int that defaults
	 * to 0.
	 */
	String score;
	int scoreid;

	public String getScoreName() {
		return score;
	}

	public void setScoreName(String ScoreName) {
		this.score = ScoreName;
	}

	public int getScoreID() {
		return scoreid;
	}

	public void setScoreID(int ScoreID) {
		this.scoreid = ScoreID;
	}

	String scoredesc;

	public String getScoreDesc() {
		return scoredesc;
	}

	public void setScoreDesc(String scoredesc) {
		this.scoredesc = scoredesc;
	}

	/**
	 * The colour code is stored exactly as given and is never parsed, so any string, including
	 * null, is accepted.
	 */
	String scorecolorcode;

	public String getScoreColor() {
		return scorecolorcode;
	}

	public void setScoreColor(String scorecolor) {
		this.scorecolorcode = scorecolor;
	}

	/**
	 * Stays 0 until setDefaultID runs.
	 */
	int defaultid;

	public int getDefaultID() {
		return defaultid;
	}

	public void setDefaultID(int iDefaultID) {
		this.defaultid = iDefaultID;
	}

	// =======================<SYNC>===================================

	String str_companyid, str_locationid, str_xmldata, str_date, str_clientsign, str_clientname, str_auditorsign, str_auditorname, str_inspectionid, str_audtiorremarks, str_clientremarks,
			str_frombarcode, str_userid;

	/**
	 * Reached through getintID and setintID, which are spelled with a lowercase "int". Defaults to
	 * 0.
	 */
	int intID;

	public String getStrCompanyID() {
		return str_companyid;
	}

	public void setStrCompanyID(String str_CompanyID) {
		this.str_companyid = str_CompanyID;
	}

	public String getStrLocationID() {
		return str_locationid;
	}

	public void setStrLocationID(String str_LocationID) {
		this.str_locationid = str_LocationID;
	}

	/**
	 * Holds XML text as a plain String. Nothing here parses or checks it.
	 */
	public String getStrXMLData() {
		return str_xmldata;
	}

	public void setStrXMLData(String str_xml) {
		this.str_xmldata = str_xml;
	}

	public String getStrDate() {
		return str_date;
	}

	public void setStrDate(String str_date) {
		this.str_date = str_date;
	}

	/**
	 * Signature values are kept as the strings handed in and passed back unchanged. The client and
	 * auditor pairs are independent.
	 */
	public String getStrClientSign() {
		return str_clientsign;
	}

	public void setStrClientSign(String str_clientsign) {
		this.str_clientsign = str_clientsign;
	}

	public String getStrClientName() {
		return str_clientname;
	}

	public void setStrClientName(String str_clientname) {
		this.str_clientname = str_clientname;
	}

	public String getStrAuditorSign() {
		return str_auditorsign;
	}

	public void setStrAuditorSign(String str_auditorsign) {
		this.str_auditorsign = str_auditorsign;
	}

	public String getStrAuditorName() {
		return str_auditorname;
	}

	public void setStrAuditorName(String str_auditorname) {
		this.str_auditorname = str_auditorname;
	}

	public String getStrInspectionID() {
		return str_inspectionid;
	}

	public void setStrInspectionID(String str_inspectionid) {
		this.str_inspectionid = str_inspectionid;
	}

	public String getStrFromBarcode() {
		return str_frombarcode;
	}

	public void setStrFromBarcode(String str_frombarcode) {
		this.str_frombarcode = str_frombarcode;
	}

	public String getStrUserID() {
		return str_userid;
	}

	public void setStrUserID(String str_userid) {
		this.str_userid = str_userid;
	}

	public int getintID() {
		return intID;
	}

	public void setintID(int intID) {
		this.intID = intID;
	}

	// =======================<SYNC><END>==============================

	// ------------------------------------Feedback Details--------------------------------

	String fbs_feedbackid, fbsquestion, fbsauditname, fbscategoryname, fbslocationname, fbs_answer, fbs_answerid, fbs_comments, fbs_inspectionid, fbs_categoryid, fbs_locationid, fbs_questionid,fbs_companyid;
	
	String fbswingname,fbsfloorname, string_shortname;
	
	
	
	
	String submit_svsign, submit_svname;

	/**
	 * getFBSfbid and setFBSfbid read and write fbs_feedbackid.
	 */
	public String getFBSfbid() {
		return fbs_feedbackid;
	}

	public void setFBSfbid(String fbs_feedid) {
		this.fbs_feedbackid = fbs_feedid;
	}

	/**
	 * fbs_questionid is a String separate from the int questionid. Setting either one leaves the
	 * other unchanged.
	 */
	public String getFBsquestionid() {
		return fbs_questionid;
	}

	public void setFBsquestionid(String fbsquestionid) {
		this.fbs_questionid = fbsquestionid;
	}

	public String getFBsquestion() {
		return fbsquestion;
	}

	public void setFBsquestion(String fbs_question) {
		this.fbsquestion = fbs_question;
	}

	public String getFBsauditname() {
		return fbsauditname;
	}

	public void setFBsauditname(String fbsauditname) {
		this.fbsauditname = fbsauditname;
	}

	public String getFBscategoryname() {
		return fbscategoryname;
	}

	public void setFBscategoryname(String fbscategoryname) {
		this.fbscategoryname = fbscategoryname;
	}

	public String getFBslocationname() {
		return fbslocationname;
	}

	public void setFBslocationname(String fbslocationname) {
		this.fbslocationname = fbslocationname;
	}

	/**
	 * The answer text and the answer id are two unrelated fields. Setting one does not update the
	 * other.
	 */
	public String getFBSanswer() {
		return fbs_answer;
	}

	public void setFBSanswer(String fbs_answer) {
		this.fbs_answer = fbs_answer;
	}

	public String getFBSanswerid() {
		return fbs_answerid;
	}

	public void setFBSanswerid(String fbs_answerid) {
		this.fbs_answerid = fbs_answerid;
	}

	public String getFBScomments() {
		return fbs_comments;
	}

	public void setFBScomments(String fbs_comments) {
		this.fbs_comments = fbs_comments;
	}

	public String getFBSinspectionid() {
		return fbs_inspectionid;
	}

	public void setFBSinspectionid(String fbs_inspectionid) {
		this.fbs_inspectionid = fbs_inspectionid;
	}

	public String getFBScategoryid() {
		return fbs_categoryid;
	}

	public void setFBScategoryid(String fbs_categoryid) {
		this.fbs_categoryid = fbs_categoryid;
	}

	public String getFBSlocationid() {
		return fbs_locationid;
	}

	public void setFBSlocationid(String fbs_locationid) {
		this.fbs_locationid = fbs_locationid;
	}

	/**
	 * fbi_id is an int that defaults to 0. The fbi_ strings start null.
	 */
	int fbi_id;
	String fbi_specid, fbi_image, fbi_imagename, fbi_status, fbi_noa, fbi_cobino;

	public int getFBIid() {
		return fbi_id;
	}

	public void setFBIid(int fbi_id) {
		this.fbi_id = fbi_id;
	}

	public String getFBIspecid() {
		return fbi_specid;
	}

	public void setFBIspecid(String fbi_specid) {
		this.fbi_specid = fbi_specid;
	}

	public String getFBIimage() {
		return fbi_image;
	}

	public void setFBIimage(String fbi_image) {
		this.fbi_image = fbi_image;
	}

	public String getFBIimagename() {
		return fbi_imagename;
	}

	public void setFBIimagename(String fbi_imagename) {
		this.fbi_imagename = fbi_imagename;
	}

	public String getFBIstatus() {
		return fbi_status;
	}

	public void setFBIstatus(String fbi_status) {
		this.fbi_status = fbi_status;
	}

	public String getFBInoa() {
		return fbi_noa;
	}

	public void setFBInoa(String fbi_noa) {
		this.fbi_noa = fbi_noa;
	}

	/**
	 * The uppercase accessor name maps to fbi_cobino.
	 */
	public String getFBICOBINO() {
		return fbi_cobino;
	}

	public void setFBICOBINO(String fbi_cobino) {
		this.fbi_cobino = fbi_cobino;
	}

	/**
	 * string_shortname is a third short-name field, apart from str_usershortname and
	 * string_usershortname.
	 */
	public void set_shortname(String _shortname) {
		string_shortname = _shortname;

	}

	public String get_shortname() {
		return string_shortname;

	}

	/**
	 * The submit_ accessors use fields declared further down. Java allows a method to reference a
	 * field declared later in the class, and all of these fields start null.
	 */
	public String get_submit_userid() {

		return submit_userid;

	}

	public void set_submit_userid(String userid) {

		this.submit_userid = userid;
	}

	public String get_submit_companyid() {

		return submit_companyid;

	}

	public void set_submit_companyid(String Companyid) {

		this.submit_companyid = Companyid;
	}

	public String get_submit_locationid() {

		return submit_locationid;

	}

	public void set_submit_locationid(String Locationid) {

		this.submit_locationid = Locationid;
	}

	public String get_submit_sectorid() {

		return submit_sectorid;

	}

	public void set_submit_sectorid(String Sectorid) {

		this.submit_sectorid = Sectorid;
	}

	public String get_submit_buildingid() {

		return submit_buildingid;

	}

	public void set_submit_buildingid(String Buildingid) {

		this.submit_buildingid = Buildingid;
	}

	public String get_submit_floorid() {

		return submit_floorid;

	}

	public void set_submit_floorid(String Floorid) {

		this.submit_floorid = Floorid;
	}

	public String get_submit_wingid() {

		return submit_wingid;

	}

	public void set_submit_wingid(String Wingid) {

		this.submit_wingid = Wingid;
	}

	public String get_submit_auditid() {

		return submit_auditid;

	}

	public void set_submit_auditid(String Auditid) {

		this.submit_auditid = Auditid;
	}

	public String get_submit_categoryid() {

		return submit_categoryid;

	}

	public void set_submit_categoryid(String Categoryid) {

		this.submit_categoryid = Categoryid;
	}

	/**
	 * submit_xml is independent of str_xmldata. The two XML strings are set and read separately.
	 */
	public String get_submit_xml() {

		return submit_xml;

	}

	public void set_submit_xml(String Xml) {

		this.submit_xml = Xml;
	}

	public String get_submit_datetime() {

		return submit_datetime;

	}

	public void set_submit_datetime(String Datetime) {

		this.submit_datetime = Datetime;
	}

	public String get_submit_image() {

		return submit_image;

	}

	public void set_submit_image(String Image) {

		this.submit_image = Image;
	}

	public String get_submit_remarks() {

		return submit_remarks;

	}

	public void set_submit_remarks(String remarks) {

		this.submit_remarks = remarks;
	}

	/**
	 * The hk and sv sign/name pairs are four separate fields, and nothing links a sign to its
	 * name.
	 */
	public String get_submit_hksign() {

		return submit_hksign;

	}

	public void set_submit_hksign(String hksign) {

		this.submit_hksign = hksign;
	}

	public String get_submit_hkname() {

		return submit_hkname;

	}

	public void set_submit_hkname(String hkname) {

		this.submit_hkname = hkname;
	}

	public String get_submit_svsign() {

		return submit_svsign;

	}

	public void set_submit_svsign(String svsign) {

		this.submit_svsign = svsign;
	}

	public String get_submit_svname() {

		return submit_svname;

	}

	public void set_submit_svname(String svname) {

		this.submit_svname = svname;
	}

	/**
	 * submit_slotid starts null, while string_getslotid starts "". The two are never copied into
	 * each other.
	 */
	public String get_submit_slotid() {

		return submit_slotid;

	}

	public void set_submit_slotid(String slotid) {

		this.submit_slotid = slotid;
	}

	/**
	 * Dates and times are stored as the strings given. Nothing parses them or compares a start
	 * with an end, so any pair is kept as it is.
	 */
	public String get_submit_startdate() {

		return submit_startdate;

	}

	public void set_submit_startdate(String startdate) {

		this.submit_startdate = startdate;
	}

	public String get_submit_enddate() {

		return submit_enddate;

	}

	public void set_submit_enddate(String enddate) {

		this.submit_enddate = enddate;
	}

	public String get_submit_starttime() {

		return submit_starttime;

	}

	public void set_submit_starttime(String starttime) {

		this.submit_starttime = starttime;
	}

	public String get_submit_endtime() {

		return submit_endtime;

	}

	public void set_submit_endtime(String endtime) {

		this.submit_endtime = endtime;
	}

	public String get_submit_interval() {

		return submit_interval;

	}

	public void set_submit_interval(String interval) {

		this.submit_interval = interval;
	}

	public String get_submit_guid() {

		return submit_guid;

	}

	public void set_submit_guid(String guid) {

		this.submit_guid = guid;
	}

	public String get_submit_deviceid() {

		return submit_deviceid;

	}

	public void set_submit_deviceid(String deviceid) {

		this.submit_deviceid = deviceid;
	}

	/**
	 * All declared without initializers, so every submit_ getter returns null until its setter has
	 * run.
	 */
	String submit_userid, submit_companyid, submit_locationid,

	submit_sectorid, submit_buildingid, submit_floorid, submit_wingid,

	submit_auditid, submit_categoryid, submit_xml, submit_datetime, submit_image,

	submit_remarks, submit_hksign, submit_hkname, submit_slotid, submit_startdate, submit_enddate, submit_starttime, submit_endtime, submit_interval, submit_guid, submit_deviceid;

	String t_id;

	/**
	 * The image_ accessors return the values stored by the matching setImage_ call, or null before
	 * any call.
	 */
	public String getImage_deviceid() {
		return image_deviceid;

	}

	public void setImage_deviceid(String deviceid) {
		this.image_deviceid = deviceid;

	}

	public String getImage_guid() {
		return image_guid;

	}

	public void setImage_guid(String guid) {
		this.image_guid = guid;

	}

	public String getImage_image() {
		return image_image;

	}

	public void setImage_image(String image) {
		this.image_image = image;

	}

	public String getImage_imagename() {
		return image_imagename;

	}

	public void setImage_imagename(String imagename) {
		this.image_imagename = imagename;

	}

	public String getImage_imageid() {
		return image_imageid;

	}

	public void setImage_imageid(String imageid) {
		this.image_imageid = imageid;

	}

	public static GetSet get(int i) {
		return null;
	}

}
