/*
 * Holds one record as a bag of fields: 31 numbered string slots that start as empty strings, a
 * name and an int id, several named score, question, category and date strings that start as null,
 * a double weight, and a list of child records of the same type. A slot has meaning only through
 * the callers that use it. The parameter adapter, for example, reads slots 11 to 15 of a parameter
 * and slots 1 to 5 of each child. Every instance setter stores its argument as given and every
 * getter returns the stored reference, so lists and values are shared, not copied.
 */
package i2i.date.waste_management.getset;

import java.util.ArrayList;
import java.util.List;

public class GetList{
    /**
     * Set only by the two-argument constructor and setItemName; null otherwise.
     */
    String string_item_name;
    /**
     * Stays 0 when the no-argument constructor is used and setItemId is never called.
     */
    int int_item_id;

    /**
     * Defaulting to "" means an unset slot reads back as an empty string, so calls such as equals
     * on slot 13 do not throw unless a caller has stored null.
     */
    String string_item_1 = "", string_item_2 = "", string_item_3 = "", string_item_4 = "", string_item_5 = "", string_item_6 = "",
            string_item_7 = "", string_item_8 = "", string_item_9 = "", string_item_10 = "", string_item_11 = "", string_item_12 = "",
            string_item_13 = "", string_item_14 = "", string_item_15 = "", string_item_16 = "", string_item_17 = "", string_item_18 = "",
            string_item_19 = "", string_item_20 = "", string_item_21 = "", string_item_22 = "", string_item_23 = "", string_item_24 = "",
            string_item_25 = "", string_item_26 = "", string_item_27 = "", string_item_28 = "", string_item_29 = "", string_item_30 = "",
            string_item_31 = "";

    /**
     * Unlike the numbered slots, these start as null, so callers reading them must handle null.
     */
    String string_scoreid;
    String string_score;
    String string_scorename;
    String string_startdate;
    String string_enddate;
    String string_categoryname;
    String string_categoryid;
    String string_scorecolorcode;
    String string_questionid;
    String string_questionname;
    String string_categoryauditid;
    /**
     * Defaults to 0.0; no unit or range is enforced.
     */
    double temActualWeight;

    /**
     * Each record starts with its own empty list, so Get_ParamList returns null only if
     * Set_ParamList was given null.
     */
    private List<GetList> params = new ArrayList<>();
    public GetList() {
    }

    public GetList(String item_name, int itemId){
        this.string_item_name = item_name;
        this.int_item_id = itemId;
    }

    /**
     * Stores the value as given, with no rounding or sign check.
     */
    public void setTemActualWeight(double temActualWeight) {
        this.temActualWeight = temActualWeight;
    }

    public double getTemActualWeight() {
        return temActualWeight;
    }

    /**
     * Stores the caller's list itself; later changes to that list, or to the list returned by
     * Get_ParamList, show up in this record.
     */
    public void Set_ParamList(List<GetList> params) { this.params = params;}
    public List<GetList> Get_ParamList() { return params; }

    /**
     * The numbered accessors are plain field reads and writes with no checks; what each slot holds
     * is decided only by the code that fills and reads it.
     */
    public void Set_Item_1(String str) { this.string_item_1 = str; }
    public String Get_Item_1() { return string_item_1; }

    public void Set_Item_2(String str) { this.string_item_2 = str; }
    public String Get_Item_2() { return string_item_2; }

    public void Set_Item_3(String str) { this.string_item_3 = str; }
    public String Get_Item_3() { return string_item_3; }

    public void Set_Item_4(String str) { this.string_item_4 = str; }
    public String Get_Item_4() { return string_item_4; }

    public void Set_Item_5(String str) { this.string_item_5 = str; }
    public String Get_Item_5() { return string_item_5; }

    public void Set_Item_6(String str) { this.string_item_6 = str; }
    public String Get_Item_6() { return string_item_6; }

    public void Set_Item_7(String str) { this.string_item_7 = str; }
    public String Get_Item_7() { return string_item_7; }

    public void Set_Item_8(String str) { this.string_item_8 = str; }
    public String Get_Item_8() { return string_item_8; }

    public void Set_Item_9(String str) { this.string_item_9 = str; }
    public String Get_Item_9() { return string_item_9; }

    public void Set_Item_10(String str) { this.string_item_10 = str; }
    public String Get_Item_10() { return string_item_10; }

    public void Set_Item_11(String str) { this.string_item_11 = str; }
    public String Get_Item_11() { return string_item_11; }

    public void Set_Item_12(String str) { this.string_item_12 = str; }
    public String Get_Item_12() { return string_item_12; }

    public void Set_Item_13(String str) { this.string_item_13 = str; }
    public String Get_Item_13() { return string_item_13; }

    public void Set_Item_14(String str) { this.string_item_14 = str; }
    public String Get_Item_14() { return string_item_14; }

    public void Set_Item_15(String str) { this.string_item_15 = str; }
    public String Get_Item_15() { return string_item_15; }

    public void Set_Item_16(String str) { this.string_item_16 = str; }
    public String Get_Item_16() { return string_item_16; }

    public void Set_Item_17(String str) { this.string_item_17 = str; }
    public String Get_Item_17() { return string_item_17; }

    public void Set_Item_18(String str) { this.string_item_18 = str; }
    public String Get_Item_18() { return string_item_18; }

    public void Set_Item_19(String str) { this.string_item_19 = str; }
    public String Get_Item_19() { return string_item_19; }

    public void Set_Item_20(String str) { this.string_item_20 = str; }
    public String Get_Item_20() { return string_item_20; }

    public void Set_Item_21(String str) { this.string_item_21 = str; }
    public String Get_Item_21() { return string_item_21; }

    public void Set_Item_22(String str) { this.string_item_22 = str; }
    public String Get_Item_22() { return string_item_22; }

    public void Set_Item_23(String str) { this.string_item_23 = str; }
    public String Get_Item_23() { return string_item_23; }

    public void Set_Item_24(String str) { this.string_item_24 = str; }
    public String Get_Item_24() { return string_item_24; }

    public void Set_Item_25(String str) { this.string_item_25 = str; }
    public String Get_Item_25() { return string_item_25; }

    public void Set_Item_26(String str) { this.string_item_26 = str; }
    public String Get_Item_26() { return string_item_26; }

    public void Set_Item_27(String str) { this.string_item_27 = str; }
    public String Get_Item_27() { return string_item_27; }

    public void Set_Item_28(String str) { this.string_item_28 = str; }
    public String Get_Item_28() { return string_item_28; }

    public void Set_Item_29(String str) { this.string_item_29 = str; }
    public String Get_Item_29() { return string_item_29; }

    public void Set_Item_30(String str) { this.string_item_30 = str; }
    public String Get_Item_30() { return string_item_30; }

    public void Set_Item_31(String str) { this.string_item_31 = str; }
    public String Get_Item_31() { return string_item_31; }

    /**
     * Returns slot 2, so anything that renders a GetList through toString shows that slot, or an
     * empty string when it was never set.
     */
    @Override
    public String toString() {
        return string_item_2;
    }

    /**
     * The named accessors below read and write the null-defaulting fields directly, with no
     * parsing of scores, colours or dates.
     */
    public String getScoreColor(){
        return string_scorecolorcode;
    }

    public void setScoreColor(String str_scorecolorcode){
        this.string_scorecolorcode = str_scorecolorcode;
    }

    public String getQuestionId() {
        return string_questionid;
    }

    public void setQuestionId(String str_questionid) {
        this.string_questionid = str_questionid;
    }

    public String getQuestionName() {
        return string_questionname;
    }

    public void setQuestionName(String str_questionname) {
        this.string_questionname = str_questionname;
    }

    public String getScoreId(){
        return string_scoreid;
    }

    public void setScoreId(String str_scoreid){
        this.string_scoreid = str_scoreid;
    }

    public String getScore(){
        return string_score;
    }

    public void setScore(String str_score){
        this.string_score = str_score;
    }

    public String getScoreName(){
        return string_scorename;
    }

    public void setScoreName(String str_scorename){
        this.string_scorename = str_scorename;
    }

    public String getStartDate(){
        return string_startdate;
    }

    public void setStartDate(String str_startdate){
        this.string_startdate = str_startdate;
    }

    public String getEndDate(){
        return string_enddate;
    }

    public void setEndDate(String str_enddate){
        this.string_enddate = str_enddate;
    }

    public String getCategoryName(){
        return string_categoryname;
    }

    public void setCategoryName(String str_categoryname){
        this.string_categoryname = str_categoryname;
    }

    public String getCategoryId(){
        return string_categoryid;
    }

    public void setCategoryId(String str_categoryid){
        this.string_categoryid = str_categoryid;
    }

    public String getItemName(){
        return string_item_name;
    }

    public void setItemName(String str_itemname){
        this.string_item_name = str_itemname;
    }

    /**
     * Returns 0 unless the two-argument constructor or setItemId assigned it.
     */
    public int getItemId(){
        return int_item_id;
    }

    public void setItemId(int int_itemid){
        this.int_item_id = int_itemid;
    }

    // Stub lookup; always returns null.
    public static GetList get(int position) {
        return null;
    }
}
