/*
 * Plays a scripted console for the chosen mode and applies that mode's settings in the background.
 * onCreate picks the mode's heading strings, builds three Movies from CPU info, memory info and
 * running services, and starts fillConsole. fillConsole prints two lines per tick, then hands off
 * to executeBooster, which shows the status line for three seconds and starts the next Movie;
 * after the third Movie it enables the button. During the first Movie only, realExecution applies
 * governor, heap and freezer changes for the mode stored in the static executed field. The button
 * marks the mode active, then offers a root reboot or returns to the main screen.
 */
package com.ellarex.rootbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.stericson.RootTools.RootTools;

import java.io.IOException;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class MovieScreen extends Activity {


	MaterialDialog mMaterialDialog = null;
	/**
	 * Mode key set in onCreate and read by realExecution. It is static, so it holds the mode last
	 * set by any instance.
	 */
	private static String executed = "";
	Button button;
	/**
	 * Becomes true only after the third Movie ends. Until then, button clicks do nothing.
	 */
	private boolean clickableBtn;
	TextView title;
	SharedPreferences sp;


	
	ArrayList<Movie> movies;
	ArrayAdapter<String> listAdapter;

    @Override
    public void onBackPressed() {}

	/**
	 * i is the index of the Movie just printed. After 3000 ms it starts Movie i+1 when i is 0 or
	 * 1, or shows the success text when i is 2, because onCreate builds exactly three.
	 */
	private void executeBooster(final Movie movie, final int i){
		title.setText(movie.action);
		
		new Handler().postDelayed(new Runnable(){
			public void run(){	
	        	if ( i < 2)
	        		fillConsole(movies.get(i+1), 0, i+1, null);
				else{
					clickableBtn =true;
					title.setText(getResources().getString(R.string.success));
				}
	        }
	    },3000);
	}
	
	private static String fetch_cpu_info() {
		
		CMDExecuteCPU cmdexe = new CMDExecuteCPU();
		String cpuInfo = null;
	    try {
	    	cpuInfo =
	    			cmdexe.run( new String[] {"/system/bin/cat", "/proc/cpuinfo"}, "/system/bin/");
	    			Log.i("result", "result=" + cpuInfo);
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	   }
	    return cpuInfo;
	  }
	
	/**
	 * i is the next line index in movie.array and j is the Movie index. Only the first call passes
	 * a context, so realExecution runs once per screen.
	 */
	private void fillConsole(final Movie movie, final int i, final int j, final Context context){
		
		
		title.setText(movie.title);  
			
		
		if (j == 0 && context!=null)
			realExecution(context);

		
		new Handler().postDelayed(new Runnable(){
	        public void run(){
			
	        	// Each tick adds lines i and i+1 and runs again 1 ms later. With 5 lines, i=0 adds
	        	// 0 and 1, i=2 adds 2 and 3, and at i=4 the test fails and the step ends. The i <
	        	// 50 test caps a Movie at 50 lines.
	        	if ( i+2 < movie.array.length && i < 50){
					listAdapter.add(movie.array[i]);
					listAdapter.add(movie.array[i+1]);
					fillConsole(movie, i+2, j, null);
				}
				else{
					executeBooster(movie,j);
				}	                              
	        }
	    },1);
		
		
	}
	
	private static String getMemoryInfo(Context cx) {

	StringBuffer meminfo = new StringBuffer();

	ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
	((ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(minfo);
	// availMem is in bytes, so shifting by 10 and 20 gives whole kB and MB. For example,
	// 1073741824 bytes shows as 1048576k and 1024M.
	meminfo.append("\nTotal Available Memory :").append(minfo.availMem>>10).append("k");
	meminfo.append("\nTotal Available Memory :").append(minfo.availMem>>20).append("M");
	meminfo.append("\nIn low memory situation:").append(minfo.lowMemory);
	
	String procInfo = null;
	CMDExecuteRAM cmdexe = new CMDExecuteRAM();
	try {
		procInfo = cmdexe.run( new String[] {"/system/bin/cat", "/proc/meminfo"}, "/system/bin/");
	} catch (IOException ex) {
		Log.i("fetch_process_info", "ex=" + ex.toString());
	}
	return meminfo.toString()+"\n\n"+procInfo;

	}
	
	@SuppressWarnings("deprecation")
	private String getRunningServices() {
        ActivityManager manager =  (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
      
        String str = ""; 
        int count = 0;
        
        // lists at most 51 running services
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
         {
        	if (count > 50)
        		break;
          str += service.service.getClassName() + "\n";
          count++;
         }
       
        return str;
    }
	
	/**
	 * Sends the widget update broadcast carrying the ids of every placed Widget instance.
	 */
	public static void updateWidget(Activity activity) {
		Intent intent = new Intent(activity, Widget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(),
                Widget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        activity.sendBroadcast(intent);
		
	}
	
	private void reboot(Context context) {
		mMaterialDialog = new MaterialDialog(context)
				.setTitle(context.getResources().getString(R.string.r_title))
				.setMessage(context.getResources().getString(R.string.r_text))
				.setPositiveButton(context.getResources().getString(R.string.r_yes_dia), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Runs reboot through su. Any exception is ignored and the
									// dialog is dismissed.
									Process proc = Runtime.getRuntime().exec(new String[]{ "su","-c","reboot"});
									proc.waitFor();
								} catch (Exception ex) { }
								
								mMaterialDialog.dismiss();
								
							}
						})
				.setNegativeButton(context.getResources().getString(R.string.r_no_dia), new View.OnClickListener() {
							@Override
							public void onClick(View v) {					
                                mMaterialDialog.dismiss();
                                // Declining follows the button's no-root path: open the main
                                // drawer after 500 ms when MainActivity.MainContext is set,
                                // refresh the widgets, and close.
                                if (MainActivity.MainContext != null) {
									new Handler().postDelayed(openDrawerRunnable(), 500);
								}
								updateWidget(MovieScreen.this);
                                finish();
							}
				});
		mMaterialDialog.show();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_screen);

		sp = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		MovieScreenCustomListView lv = (MovieScreenCustomListView)findViewById(R.id.lv);
		listAdapter = new MovieScreenAdapter(this, R.layout.movie_screen_list_item, new ArrayList<String>());
		button = (Button) findViewById(R.id.button);
		clickableBtn = false; 
		title = (TextView) findViewById(R.id.title);
		
		Typeface tfCP = Typeface.createFromAsset(getAssets(), "windows_command_prompt.ttf");
		title.setTypeface(tfCP);
		
		lv.setAdapter(listAdapter);
		lv.setClickable(false);
		

		
		String mode = null;
		int modeNumber = 0;

		// The mode comes from the intent extra, or from saved state when the activity is
		// recreated. A missing or non-numeric mode leaves modeNumber at 0 and MainActivity.pos
		// unchanged.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if(extras == null) {
				mode= null;
			} else {
				mode= extras.getString("mode");
			}
		} else {
			mode= (String) savedInstanceState.getSerializable("mode");
		}
		
		try {
			modeNumber = Integer.parseInt(mode);
			MainActivity.pos = modeNumber;
		}
		catch (NumberFormatException e) {
		}

		
		String[] action = null;

		
		// Modes 2 and 6 run speed, 3 and 7 battery, and 8 stability. Any other value, including
		// the 0 left by a missing or non-numeric extra, runs stock with the stability texts.
		if (modeNumber == 2 || modeNumber == 6){
			action = getResources().getStringArray(R.array.speed_movie);
			executed = "com.rooster.speed";
		}
		else if (modeNumber == 3 || modeNumber == 7){
			action = getResources().getStringArray(R.array.battery_movie);
			executed = "com.rooster.battery";
		}
		else if (modeNumber == 8){
			action = getResources().getStringArray(R.array.stability_movie);
			executed = "com.rooster.stability";
		}else{
			action = getResources().getStringArray(R.array.stability_movie);
			executed = "com.rooster.stock";
		}
		

		// action holds heading and status pairs: entries 0 and 1 for the CPU Movie, 2 and 3 for
		// memory, 4 and 5 for services. Each source text is split into one line per newline.
		movies = new ArrayList<Movie>();

		movies.add(new Movie(fetch_cpu_info().split("[\n]"), action[0], action[1]));
		movies.add(new Movie(getMemoryInfo(this).split("[\n]"), action[2], action[3]));
		movies.add(new Movie( getRunningServices().split("[\n]"), action[4], action[5]));
		
		listAdapter.clear();
		fillConsole(movies.get(0), 0, 0, this);	
		        

		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (clickableBtn){

						// Records the mode as active both in memory and in prefs. commit writes
						// synchronously before a possible reboot.
						MainActivity.active = MainActivity.pos;
						SharedPreferences.Editor editor = sp.edit();
			        	 editor.putInt("active", MainActivity.pos);
			        	 editor.commit();
			        	 
						// The reboot dialog appears only when root access is granted and busybox
						// is available; otherwise the screen closes right away.
						if (RootTools.isAccessGiven() && RootTools.isBusyboxAvailable()){
							reboot(MovieScreen.this);
						}
						else {
							if (MainActivity.MainContext != null) {
								new Handler().postDelayed(openDrawerRunnable(), 500);
							}
							updateWidget(MovieScreen.this);
							finish();
						}
				}
				
			}});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the launch intent's mode string, so a recreated activity replays the same mode.
		outState.putSerializable("mode", getIntent().getStringExtra("mode"));
	}

	private Runnable openDrawerRunnable() {
		return new Runnable() { @Override public void run() {
			MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
		}};
	}
	private void realExecution(final Context c){
		new Handler().postDelayed(new Runnable(){
	        	public void run(){
				// Stability sets the heap with the stock key, and stock is the only branch that
				// skips Freezer.
				if (executed.equals("com.rooster.speed")){

					GovernorApply.speed(c);
					HeapSizeApply.setHeap(c, "com.rooster.speed");
					Freezer.freeze(c);
					
					
				}else if (executed.equals("com.rooster.battery")){
					

					GovernorApply.battery(c);
					HeapSizeApply.setHeap(c, "com.rooster.battery");
					Freezer.freeze(c);
					
					
				}else if (executed.equals("com.rooster.stability")){

					GovernorApply.stability(c);
					HeapSizeApply.setHeap(c, "com.rooster.stock");
					Freezer.freeze(c);
					
				}else{

					
					GovernorApply.stock(c);
					HeapSizeApply.setHeap(c, "com.rooster.stock");

				}
			}}, 300);
	}
	
}
