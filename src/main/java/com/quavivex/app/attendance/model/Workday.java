/*
 * Works out attendance statistics from clock-in records, vacation records and per-weekday work
 * schedules. WeekDay resolves one date's schedule into display strings and into the come and back
 * times, which Daily and Monthly then use as scratch state for each record. Daily fills day-level
 * counters and a participation percentage. Monthly first adds up expected working days through
 * OfficialCount and MaxDay, then builds one AttendanceTool per user into mList. No counter or list
 * is ever reset here, so each instance should run only one computation.
 */
package com.quavivex.app.attendance.model;

import com.quavivex.app.worksetting.model.WorkSetting;
import com.quavivex.mine.user.model.User;
import com.quavivex.work.apply.model.Vacation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Workday {
	
	private String workday;
	private String date;
	private String comeTime;
	private String bcakTime;
	private SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2=new SimpleDateFormat("HH:mm");
	/**
	 * Day-level counters filled by Daily; they start at zero and only ever increase or are
	 * assigned, so a second Daily call would add to the first.
	 */
	private int dEarly=0;
	private int dLate =0;
	private int dNotHint=0;
	private int dLeave=0;
	private int dOut=0;
	private double percent=0;
	/**
	 * Scratch values set by WeekDay for the date being checked; callers set them to null first so
	 * a rest day leaves them null and skips the late and early tests.
	 */
	private Date come;
	private Date back;
	private Date month;
	/**
	 * Expected working days, added to by every OfficialCount call, so with several schedules it
	 * holds their sum.
	 */
	private int count=0;
	/**
	 * Month-level counters filled by Monthly, totalled over all users and schedules.
	 */
	private int mEarly=0;
	private int mLate =0;
	private int mNotHint=0;
	private int mLeave=0;
	private int mOut=0;
	/**
	 * Count of every record of every type seen in Monthly's first pass.
	 */
	private int hit=0;
	private int maxDay=0;
	private int in=0;
	/**
	 * Distinct creator names seen by Daily, from both attendance and vacation records.
	 */
	private ArrayList<String> nameList=new ArrayList<String>();
	private ArrayList<ArrayList<AttendanceTool>> childList;
	private ArrayList<AttendanceTool> mList;

	/**
	 * Resolves the schedule for the current date and time.
	 */
	public Workday(WorkSetting w){
		this.WeekDay(w,new Date());
	}
	/**
	 * Expects a "yyyy-MM" string and only sets maxDay; on a parse failure the trace is printed and
	 * maxDay stays 0.
	 */
	public Workday(String d){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
		try {
			this.MaxDay(sdf.parse(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * wList and aList are paired by index, so aList.get(i) holds the records governed by
	 * wList.get(i). Type 1 runs Daily and type 2 runs Monthly; any other type computes nothing,
	 * and mList stays null unless the type is 2.
	 */
	public Workday(ArrayList<WorkSetting> wList,ArrayList<ArrayList<Attendance>> aList,ArrayList<Vacation> vList,Date month,ArrayList<User> uList,int type){
		childList=new ArrayList<ArrayList<AttendanceTool>>();
		if (type==1) {
			this.Daily(wList,aList,vList,month,uList);
		}
		if (type==2) {
			mList=new ArrayList<AttendanceTool>();
			this.Monthly(wList,aList,vList,month,uList);
		}
	}
	
	
	
	/**
	 * 通过Calendar判断是星期几，然后对应使用不同的workSetting来初始化Workday，第二个参数传入checkTime
	 * @param w
	 * @param checkTime
	 */
	public void WeekDay(WorkSetting w,Date checkTime){
		Calendar c=Calendar.getInstance();
		c.setTime(checkTime);
		// Calendar numbers Sunday as 1 and Saturday as 7. In the switch below, Sunday reads the
		// "7" schedule fields and Monday reads the "1" fields.
		int dayOfWeek=c.get(Calendar.DAY_OF_WEEK);
		this.setDate(sdf1.format(checkTime));
		// On a rest day come and back are not touched, so they keep whatever value they held
		// before this call.
		switch(dayOfWeek){
		case 1:
			if(w.getwSunday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime7()));
				this.come=w.getComeTime7();
				this.setBcakTime(sdf2.format(w.getBackTime7()));
				this.back=w.getBackTime7();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 2:
			if(w.getwMonday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime1()));
				this.come=w.getComeTime1();
				this.setBcakTime(sdf2.format(w.getBackTime1()));
				this.back=w.getBackTime1();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 3:
			if(w.getwTuesday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime2()));
				this.come=w.getComeTime2();
				this.setBcakTime(sdf2.format(w.getBackTime2()));
				this.back=w.getBackTime2();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 4:
			if(w.getwWednesday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime3()));
				this.come=w.getComeTime3();
				this.setBcakTime(sdf2.format(w.getBackTime3()));
				this.back=w.getBackTime3();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 5:
			if(w.getwThursday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime4()));
				this.come=w.getComeTime4();
				this.setBcakTime(sdf2.format(w.getBackTime4()));
				this.back=w.getBackTime4();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 6:
			if(w.getwFriday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime5()));
				this.come=w.getComeTime5();
				this.setBcakTime(sdf2.format(w.getBackTime5()));
				this.back=w.getBackTime5();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		case 7:
			if(w.getwSaturday()){
				this.setWorkday("工作日");
				this.setComeTime(sdf2.format(w.getComeTime6()));
				this.come=w.getComeTime6();
				this.setBcakTime(sdf2.format(w.getBackTime6()));
				this.back=w.getBackTime6();
			}else{
				this.setWorkday("休息日");
				this.setComeTime("休息");
				this.setBcakTime("休息");
			}
			break;
		}
	}
	/**
	 * 对某一日按照数据库情况分类统计的算法
	 */
	public void Daily(ArrayList<WorkSetting> wList,ArrayList<ArrayList<Attendance>> aList,ArrayList<Vacation> vList,Date checkTime,ArrayList<User> uList){
		
		
		for(int i=0;i<wList.size();i++){// 对超过一家以上的公司进行分别的统计
			// Throws IndexOutOfBoundsException if aList has fewer lists than wList.
			for(int j=0,size2=aList.get(i).size();j<size2;j++){// 不同公司对应的两个list，所以我们要对应着取出客户的考勤数据
				// This sets come and back for the record's own weekday, or leaves them null on a rest
				// day, before the late and early checks below.
				come=null;back=null;
				this.WeekDay(wList.get(i),aList.get(i).get(j).getCreateTime());// 匹配某一天的wList，及aList
				// Only the time of day is compared, so a 09:05:30 punch against a 09:00 start
				// counts as late whatever the dates hold. A punch exactly at the start time is not
				// late.
				if(aList.get(i).get(j).getType().equals("上班打卡")&&come!=null&&(timeOfDay(aList.get(i).get(j).getCreateTime())>timeOfDay(come))){
					dLate++;// 这个工作日迟到计数
				}
				if(aList.get(i).get(j).getType().equals("下班打卡")&&back!=null&&(timeOfDay(aList.get(i).get(j).getCreateTime())<timeOfDay(back))){
					dEarly++;// 这个工作日早退计数
				}
				if(aList.get(i).get(j).getType().equals("外出考勤")){
					dOut++;
				}
				if(!nameList.contains(aList.get(i).get(j).getCreator())){//考勤过的用户加入用户名列表中
					nameList.add(aList.get(i).get(j).getCreator());
				}
			}
		}
		
		// dLeave is the total number of vacation records, not a count per user; an empty vList
		// leaves it 0.
		for(int k=0;k<vList.size();k++){
			dLeave=vList.size();// 请假数等于请假列表的长度
			if(!nameList.contains(vList.get(k).getCreator())){
				nameList.add(vList.get(k).getCreator());
			}
		}
		// Vacation creators were added to nameList as well, so anyone who punched or filed leave
		// counts as present.
		dNotHint=uList.size()-nameList.size();// 统计未考勤人数	
		// For example, 8 distinct names out of 10 users gives 80.0. With no users, percent stays 0
		// instead of dividing by zero.
		if(uList.size()!=0)
		percent=(nameList.size()*100.0/uList.size());
	}


	/**
	 * 按月为周期的统计，首先循环数据库中的Attendance数据并分类统计，
	 * 然后为每个用户生成AttendanceTool统计并追加到mList中
	 */
	public void Monthly(ArrayList<WorkSetting> wList,ArrayList<ArrayList<Attendance>> aList,ArrayList<Vacation> vList,Date checkTime,ArrayList<User> uList){

		int j=0;
		try{
		for(int i=0;i<wList.size();i++){// 对超过一家以上的公司进行分别的统计
			// Must run before mNotHint is computed below, since count feeds that formula.
			this.OfficialCount(wList.get(i),checkTime);// 累加得到count，下文要用到
			
			for(j=0;j<aList.get(i).size();j++){// 不同公司对应的两个list，所以我们要对应着取出客户的考勤数据
				come=null;back=null;
				this.WeekDay(wList.get(i),aList.get(i).get(j).getCreateTime());
				if(aList.get(i).get(j).getType().equals("上班打卡")&&come!=null&&(timeOfDay(aList.get(i).get(j).getCreateTime())>timeOfDay(come))){
					mLate++;// 这个工作日迟到计数
				}
				if(aList.get(i).get(j).getType().equals("下班打卡")&&back!=null&&(timeOfDay(aList.get(i).get(j).getCreateTime())<timeOfDay(back))){
					mEarly++;// 这个工作日早退计数
				}
				if(aList.get(i).get(j).getType().equals("外出考勤")){
					mOut++;
				}
				// Outings and rest-day punches are counted here too, so every record lowers the
				// missed-punch total.
				hit++;//这是所有公司考勤的总数
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		for(int k=0;k<vList.size();k++){
			mLeave=vList.size();// 请假数等于请假列表的长度
		}
		// Each working day expects two punches per user. With count 22 and 10 users that is 440;
		// 400 records and 5 leaves give 35. Negative results are clamped to 0.
		mNotHint=count*2*uList.size()-hit-mLeave;// 统计未打卡次数	
		if(mNotHint<0)mNotHint=0;

		// Records and vacations are matched by the user's getName value, while the AttendanceTool
		// shows getRealName.
		for(int i=0;i<uList.size();i++){// 对每个用户分别统计
			AttendanceTool mm=new AttendanceTool();
			 ArrayList<Date> dlist=new ArrayList<Date>();
			 mm.setName(uList.get(i).getRealName());
			 int a=0;
		try{
			// This loop runs over aList rather than wList, so lists without a schedule are still
			// scanned.
			for(int sss=0;sss<aList.size();sss++){// 对超过一家以上的公司进行分别的统计
				for(int b=0;b<aList.get(sss).size();b++){// 不同公司对应的两个list，所以我们要对应着取出客户的考勤数据
					come=null;back=null;
					// A list with no matching schedule leaves come and back null, so its punches
					// count toward a but never as late or early.
					if(sss<wList.size())this.WeekDay(wList.get(sss),aList.get(sss).get(b).getCreateTime());
					if(aList.get(sss).get(b).getType().equals("上班打卡")&&(aList.get(sss).get(b).getCreator().equals(uList.get(i).getName()))){// 有上班打卡记录的同时判断  该条上班打卡记录的创造者
						if(come!=null&&timeOfDay(aList.get(sss).get(b).getCreateTime())>timeOfDay(come)){//又与今天的工作时间匹配，这个班次算一次迟到
							mm.setLate(mm.getLate()+1);// 这个工作日迟到计数
						}
						a++;// 该用户的上下班打卡记录加1
					}
					if(aList.get(sss).get(b).getType().equals("下班打卡")&&(aList.get(sss).get(b).getCreator().equals(uList.get(i).getName()))){
						if(back!=null&&timeOfDay(aList.get(sss).get(b).getCreateTime())<timeOfDay(back)){//又与今天的工作时间匹配，这个班次算一次早退
							mm.setEarly(mm.getEarly()+1);// 这个工作日早退计数
						}
						a++;// 该用户的上下班打卡记录加1
					}
					if(aList.get(sss).get(b).getType().equals("外出考勤")&&(aList.get(sss).get(b).getCreator().equals(uList.get(i).getName()))){
						mm.setOutCount(mm.getOutCount()+1);
						// An outing covers both expected punches of the day, so it adds 2.
						a+=2;
					}
				}
				
				// Runs once for each company list, adding to the user's leave count each time.
				for(int k=0;k<vList.size();k++){
					if((vList.get(k).getCreator().equals(uList.get(i).getName())))//这是单人的月度统计
					{
						mm.setLeave(mm.getLeave()+1);// 这个用户的这一月中，共请假几次
					}
				}
				for(int b=0;b<aList.get(sss).size();b++){
				// dayOf cuts the time to midnight, and dlist is shared across all lists, so
				// several punches on one day, even in different lists, count as one attendance
				// day.
				if(aList.get(sss).get(b).getCreator().equals(uList.get(i).getName())&&!(dlist.contains(dayOf(aList.get(sss).get(b).getCreateTime())))){
					dlist.add(dayOf(aList.get(sss).get(b).getCreateTime()));
					mm.setInCount(mm.getInCount()+1);
				}
				}
				// Runs again after each company list, so the value from the last list is kept. It
				// uses the totals accumulated so far and count summed over all schedules.
				mm.setNotHit(count*2-a-mm.getLeave());// 统计该用户未打卡次数	
				
				if(mm.getNotHit()<0)mm.setNotHit(0);
				
				}
			}catch(Exception e){
			e.printStackTrace();
		}
		// Added even when an exception cut the scan short, so every user appears in mList exactly
		// once.
		mList.add(mm);
	}
}
	
	
	/**
	 * 统计该月中落在工作设置的首个与最后一个工作日之间的天数，累加到count
	 */
	public void OfficialCount(WorkSetting w,Date checkTime){
		// 周一为1，周日为7
		int settingfirst=0,settingLast=0;
		// Records the lowest and highest enabled weekdays, numbered Monday 1 to Sunday 7. Only
		// these two ends are used below: with Monday and Friday enabled, every day from Monday to
		// Friday is counted.
		if(w.getwMonday()){
			if(settingfirst==0){
				settingfirst=1;
			}
			if(settingLast<1)
				settingLast=1;
		}
		
		if(w.getwTuesday()){
			if(settingfirst==0){
				settingfirst=2;
			}
			if(settingLast<2)
				settingLast=2;
		}
		
		if(w.getwWednesday()){
			if(settingfirst==0){
				settingfirst=3;
			}
			if(settingLast<3)
				settingLast=3;
		}
		
		if(w.getwThursday()){
			if(settingfirst==0){
				settingfirst=4;
			}
			if(settingLast<4)
				settingLast=4;
		}
		
		if(w.getwFriday()){
			if(settingfirst==0){
				settingfirst=5;
			}
			if(settingLast<5)
				settingLast=5;
		}
		
		if(w.getwSaturday()){
			if(settingfirst==0){
				settingfirst=6;
			}
			if(settingLast<6)
				settingLast=6;
		}
		
		if(w.getwSunday()){
			if(settingfirst==0){
				settingfirst=7;
			}
			if(settingLast<7)
				settingLast=7;
		}
		
		// Fills maxDay for the month that contains checkTime.
		this.MaxDay(checkTime);// 获得该月的最大天维护在maxDay
		Calendar cal1=Calendar.getInstance();
		Calendar cal2=Calendar.getInstance();
		// Walks maxDay consecutive days starting at checkTime itself, so the count covers a whole
		// calendar month only when checkTime is the first of that month.
		for(int i=1;i<=maxDay;i++){
			cal1.setTime(checkTime);
			int dayOfWeek=cal1.get(Calendar.DAY_OF_WEEK);
			// Calendar中周日为1，换算成周一为1、周日为7
			dayOfWeek=(dayOfWeek==Calendar.SUNDAY)?7:dayOfWeek-1;
			// With no weekday enabled, both ends stay 0 and no day matches.
			if((dayOfWeek>=settingfirst)&&(dayOfWeek<=settingLast)){
				count++;// 如果是工作日，count加1
				
			}
			// Steps forward one day; reassigning the parameter does not affect the caller's Date.
			cal2.setTime(checkTime);
			cal2.add(Calendar.DATE,1);
			checkTime=cal2.getTime();
		}
		
	}
	
	/**
	 * 输入日期，通过Calendar得到该月有多少天
	 * @param month
	 */
	public void MaxDay(Date month){
		Calendar cal1=Calendar.getInstance();
		cal1.setTime(month);
		// Gives 28 to 31 for the month that contains the date, and the result lands in the maxDay
		// field.
		maxDay= cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Returns milliseconds since midnight, dropping the date. For example, 09:05:30.000 gives
	 * ((9*60+5)*60+30)*1000 = 32730000.
	 */
	private long timeOfDay(Date d){
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		return ((c.get(Calendar.HOUR_OF_DAY)*60L+c.get(Calendar.MINUTE))*60L+c.get(Calendar.SECOND))*1000L+c.get(Calendar.MILLISECOND);
	}
	
	/**
	 * Returns a Date at midnight of the same day, so entries compare equal within one day when
	 * dlist.contains checks them.
	 */
	private Date dayOf(Date d){
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MILLISECOND,0);
		return c.getTime();
	}
	
	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComeTime() {
		return comeTime;
	}

	public void setComeTime(String comeTime) {
		this.comeTime = comeTime;
	}

	public String getBcakTime() {
		return bcakTime;
	}

	public void setBcakTime(String bcakTime) {
		this.bcakTime = bcakTime;
	}

	public int getdEarly() {
		return dEarly;
	}

	public void setdEarly(int dEarly) {
		this.dEarly = dEarly;
	}

	public int getdLate() {
		return dLate;
	}

	public void setdLate(int dLate) {
		this.dLate = dLate;
	}

	public int getdNotHint() {
		return dNotHint;
	}

	public void setdNotHint(int dNotHint) {
		this.dNotHint = dNotHint;
	}

	public int getdLeave() {
		return dLeave;
	}

	public void setdLeave(int dLeave) {
		this.dLeave = dLeave;
	}

	public int getdOut() {
		return dOut;
	}

	public void setdOut(int dOut) {
		this.dOut = dOut;
	}

	public double getPercent() {
		return percent;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public Date getCome() {
		return come;
	}

	public void setCome(Date come) {
		this.come = come;
	}

	public Date getBack() {
		return back;
	}

	public void setBack(Date back) {
		this.back = back;
	}

	public Date getMonth() {
		return month;
	}

	public void setMonth(Date month) {
		this.month = month;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getmEarly() {
		return mEarly;
	}

	public void setmEarly(int mEarly) {
		this.mEarly = mEarly;
	}

	public int getmLate() {
		return mLate;
	}

	public void setmLate(int mLate) {
		this.mLate = mLate;
	}

	public int getmNotHint() {
		return mNotHint;
	}

	public void setmNotHint(int mNotHint) {
		this.mNotHint = mNotHint;
	}

	public int getmLeave() {
		return mLeave;
	}

	public void setmLeave(int mLeave) {
		this.mLeave = mLeave;
	}

	public int getmOut() {
		return mOut;
	}

	public void setmOut(int mOut) {
		this.mOut = mOut;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getMaxDay() {
		return maxDay;
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}

	public int getIn() {
		return in;
	}

	public void setIn(int in) {
		this.in = in;
	}

	/**
	 * Holds one AttendanceTool per user after a type 2 construction; otherwise null.
	 */
	public ArrayList<AttendanceTool> getmList() {
		return mList;
	}

	public void setmList(ArrayList<AttendanceTool> mList) {
		this.mList = mList;
	}

	public ArrayList<String> getNameList() {
		return nameList;
	}

	public void setNameList(ArrayList<String> nameList) {
		this.nameList = nameList;
	}

	public ArrayList<ArrayList<AttendanceTool>> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<ArrayList<AttendanceTool>> childList) {
		this.childList = childList;
	}


}
