/*
 * Shows the pictures stored in the app's thief_pictures external files folder as a three-column
 * grid, largest key first, inside a fragment that also loads a banner ad and asks for the
 * RECEIVE_SMS permission. onCreate opens a progress dialog. onCreateView lists the folder into the
 * files field and starts ImageAsyn, whose background step turns each file into an ImageApp,
 * appends it to the shared item list and sorts that list. onPostExecute then dismisses the dialog,
 * updates the empty-text view and binds the list to a ThumbAdapter whose clicks open ImageDetail.
 * The item list is written by that background step and read on the main thread.
 */
package com.qualanex.smsunlock;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends Fragment {
	/**
	 * Request code sent with every RECEIVE_SMS request here; because the requests go through the
	 * activity, the result reaches the host activity's callback, not this fragment's.
	 */
	private static final int RECEIVE_SMS = 14;
	/**
	 * Grid entries: ImageAsyn fills this off the main thread, setEmptyView reads it on the main
	 * thread, and onPostExecute hands this same list object to the adapter.
	 */
	private List<ImageApp> item;
	private ImageAdapter myImageAdapter;
	private File targetDirectory;
	/**
	 * Snapshot of the folder taken in onCreateView and walked later by ImageAsyn, so files added
	 * after that point appear only once the view is created again.
	 */
	private File[] files;
	private String targetPath;
	private GridView gridview;
	private ProgressDialog dialog;
	private String fileName, pathString;
	private LinearLayout imageLayout;
	private SharedPreferences share;
	private TextView emptyText;
	private DevicePolicyManager deviceManager;
	private ComponentName adminComponent;
	private RecyclerView recycler;
	ThumbAdapter adapter;
	private AdView mAdView;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelable, non-indeterminate loading dialog shown before any view exists; it is
		// dismissed in ImageAsyn's onPostExecute.
		dialog = ProgressDialog.show(getActivity(), getString(R.string.title_sms_sender), "loading...", false,true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.main, container, false);
		share = PreferenceManager.getDefaultSharedPreferences(getActivity());
		deviceManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
		emptyText = (TextView) root.findViewById(R.id.empty_textview);
		recycler = (RecyclerView) root.findViewById(R.id.app_list);
		MobileAds.initialize(MainActivity.this.getActivity(), "ca-app-pub-0000000000000000/0000000000");
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
		recycler.setLayoutManager(layoutManager);
        mAdView = (AdView) root.findViewById(R.id.admobView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		// Runtime permission prompts exist only from Android 6.0 (API 23); on older versions
		// RECEIVE_SMS is granted at install from the manifest.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestSMSPermission();
		}
		try{
			// Any NullPointerException from cancelling the notification is swallowed, so the view
			// is still built.
			MethodClass.getMethod(MainActivity.this.getActivity()).cancelNotify();
		}catch(java.lang.NullPointerException e){
		}
		adminComponent = new ComponentName(MainActivity.this.getActivity(), DeviceLockAdmin.class);
		item = new ArrayList<ImageApp>();
        // getExternalFilesDir returns null when shared storage is unavailable, so this line needs
        // that storage to be mounted.
        targetPath = getActivity().getExternalFilesDir("/thief_pictures").getAbsolutePath();
		targetDirectory = new File(targetPath);
        // The empty-text check runs 100 ms later and reads item as it stands at that moment;
        // onPostExecute checks again once the list is built.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setEmptyView();
                }
            }, 100);

		if (!targetDirectory.exists()) {
			targetDirectory.mkdir();
		} else {
			// listFiles gives no guaranteed order, which is why ImageAsyn sorts after loading;
			// after the loop, fileName and pathString hold the values of the last file listed, and
			// those are what ImageAsyn is constructed with.
			files = targetDirectory.listFiles();
			for(File file : files){
				fileName = MethodClass.getMethod(getActivity()).nameImage(file.getName());
				pathString = file.getAbsolutePath();
			}
		}
		// Orders by the long key from getName, largest first: comparing first=1500 with
		// second=1700 returns Long.compare(1700, 1500) > 0, so 1500 goes after 1700.
		Collections.sort(item, new Comparator<ImageApp>() {
				@Override
				public int compare(ImageApp first, ImageApp second) {
					return Long.compare(second.getName(), first.getName());
				}
			});
		// Started last, after targetDirectory and files are set, because doInBackground reads
		// files.
		new ImageAsyn(pathString,fileName)
			.execute();
		return root;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MainActivity.this.getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
		try{
			MethodClass.getMethod(MainActivity.this.getActivity()).cancelNotify();
		}
	    catch (java.lang.NullPointerException e)
        { }
	}

	private void setEmptyView(){
		if(item.isEmpty()){
			emptyText.setVisibility(View.VISIBLE);
		}else{
			emptyText.setVisibility(View.GONE);
		}
	}
	/**
	 * Deletes the file behind an adapter position through its canonical path; if getCanonicalFile
	 * throws, the exception is dropped and the file stays. Neither item nor the adapter is updated
	 * here.
	 */
	private void deleteImage(int position) {
		String path = myImageAdapter.getItem(position).getPath();
		File file = new File(path);
		if (file.exists()) {
			try {
				file = file.getCanonicalFile();
				file.delete();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Clears the adapter, then appends one ImageApp per file in target to item and re-sorts it
	 * largest key first. target must be a readable directory, since listFiles returns null
	 * otherwise, and each name must reduce through nameImage to a parseable long or parseLong
	 * throws NumberFormatException.
	 */
	private void refreshUI(File target) {

		myImageAdapter.clear();
		File[] files = target.listFiles();
		for (File file : files) {
			String name = file.getName();
			item.add(new ImageApp(file.getAbsolutePath(), Long.parseLong(MethodClass.getMethod(MainActivity.this.getActivity()).nameImage(name))));
		}
		Collections.sort(item, new Comparator<ImageApp>() {

                @Override
                public int compare(ImageApp first, ImageApp second) {
                    return Long.compare(second.getName(), first.getName());
                }
            });

	}

	/**
	 * Does nothing when RECEIVE_SMS is already granted. When the system says a rationale is due,
	 * as after an earlier refusal, it shows a non-cancelable explanation whose OK button makes the
	 * request; otherwise it requests at once.
	 */
	private void requestSMSPermission() {
		if(ContextCompat.checkSelfPermission(MainActivity.this.getActivity(), android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
				if(ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this.getActivity(), android.Manifest.permission.RECEIVE_SMS)) {
					new AlertDialog.Builder(MainActivity.this.getActivity())
						.setMessage(R.string.request_receive_sms_permission).setTitle(R.string.dialog_title).setCancelable(false).setPositiveButton(android.R.string.ok, new RetryPermissionListener()).create()
						.show();
				} else {
					ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.RECEIVE_SMS}, RECEIVE_SMS);
				}
			}
	}
	/**
	 * Sends the RECEIVE_SMS request from the rationale dialog, then closes that dialog.
	 */
	class RetryPermissionListener implements DialogInterface.OnClickListener {
        @Override
		public void onClick(DialogInterface dialog, int which) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, RECEIVE_SMS);	
			dialog.dismiss();
		}
	}
	/**
	 * Makes the same request and dismissal as RetryPermissionListener.
	 */
	class GrantPermissionListener implements DialogInterface.OnClickListener {
        @Override
		public void onClick(DialogInterface dialog, int which) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECEIVE_SMS}, RECEIVE_SMS);
			dialog.dismiss();
		}
	}
	/**
	 * Largest getName key first, the same order as the inline comparators.
	 */
	class NameComparator implements Comparator<ImageApp> {
		@Override
		public int compare(ImageApp first, ImageApp second) {
			return Long.compare(second.getName(), first.getName());
		}
	}

	/**
	 * Loads the folder's images off the main thread and binds them on it; doInBackground builds
	 * its entries from the files field.
	 */
	private class ImageAsyn extends AsyncTask<ImageApp, Void, List<ImageApp>> {
		private String imagePath, imageName;

		public ImageAsyn(String imagePath, String imageName) {
			this.imagePath = imagePath;
			this.imageName = imageName;
		}

		/**
		 * Runs on a worker thread, appending to the shared item list, and returns that same list
		 * object, so result in onPostExecute is item itself.
		 */
		@Override
		protected List<ImageApp> doInBackground(ImageApp... params) {
			// files stays null when the picture folder had to be created
			if (files != null) {
				for (File file : files) {
				    // Each entry is keyed by its own file's name; a non-numeric name throws
				    // NumberFormatException.
				    item.add(MethodClass.getMethod(getActivity()).getImage(file.getAbsolutePath()));
				}
			}
			Collections.sort(item, new Comparator<ImageApp>() {
					@Override
					public int compare(ImageApp first, ImageApp second) {
						return Long.compare(second.getName(), first.getName());
					}
				});
			return item;
		}

		@Override
		protected void onProgressUpdate(Void... params) {
			super.onProgressUpdate(params);
		}

		@Override
		protected void onPostExecute(final List<ImageApp> result) {
			super.onPostExecute(result);
			// A fragment that left its activity, as on rotation, has no window or context left.
			if (getActivity() == null) {
				return;
			}
			// Dismisses the dialog opened in onCreate, then updates the empty text from the
			// finished list before the adapter is attached.
			MainActivity.this.dialog.dismiss();
			setEmptyView();
            adapter = new ThumbAdapter(getActivity(), result);
                recycler.setAdapter(adapter);

                // Clicks index into result, the list this adapter shows; if the file was removed
                // since loading, nothing opens, otherwise ImageDetail receives the path and the
                // name derived from the file name.
                adapter.setListener(new ThumbAdapter.Listener() {
						@Override
						public void onClick(int i) {
							String path = result.get(i).getPath();
							File file = new File(path);
							if (file.exists()) {
								final String name = MethodClass.getMethod(MainActivity.this.getActivity()).nameImage(file.getName());
								Intent intent = new Intent(MainActivity.this.getActivity(), ImageDetail.class);
								intent.putExtra(ImageDetailFragment.EXTRA_PATH, path);
								intent.putExtra("name.qualanex", name);
								startActivity(intent);
							}
						}

					});

		}
		class ImageNameComparator implements Comparator<ImageApp> {
			@Override
			public int compare(ImageApp first, ImageApp second) {
				return Long.compare(second.getName(), first.getName());
			}
		}

	}
}
