/*
 * Home menu that sends the user into each photo feature and chains the photo-suit flow through
 * several activities. A tap on the photo-suit item opens a dialog that picks an image from the
 * gallery or the camera. The chosen bitmap is resized and handed to session, then onActivityResult
 * moves through CropActivity, EraserActivity and SuitActivity by request code, ending at
 * EditorActivity. The other buttons open the collage gallery fragment in different modes, share
 * text or open store links. The ads JSON is fetched in the background on first launch, and the
 * back key is routed through the gallery fragment, the dialog or AdsActivity.
 */
package com.sellalin.womensareephotosuit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sellalin.womensareephotosuit.collagemaker.collagelib.CollageHelper;
import com.sellalin.womensareephotosuit.collagemaker.gallerylib.GalleryFragment;
import com.sellalin.womensareephotosuit.utility.AppUtility;
import com.sellalin.womensareephotosuit.utility.BitmapManager;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.sellalin.womensareephotosuit.utility.FileUtils;
import com.sellalin.womensareephotosuit.utility.JSONParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MenuActivity extends BaseActivity {

	/**
	 * Views from menu_activity, bound in initComponent; they stay null until initComponent runs,
	 * so initAddListner must come after it.
	 */
	private ImageButton imbCollageMaker,imbMirrorPhoto,imbMoreApp,imbPrivacyPolicy,imbRateUs,imbScrapBook, imbShareApp,imbWs,imbmyCreation;
	/**
	 * lnvGallery and lnvCamera belong to the capture dialog, not the menu layout, so they are
	 * assigned only when the photo-suit dialog is built.
	 */
	private LinearLayout lnvPhotoSuit,lnvPhotoEditor,lnvGallery,lnvCamera;
	/**
	 * Set by each openCollage call and read by onKeyDown to route the back key into the fragment.
	 */
	GalleryFragment galleryFragment;
	/**
	 * Recreated on each photo-suit tap; null until the first tap, which is why onKeyDown checks it
	 * for null.
	 */
	Dialog captureDialog;
	LinearLayout lLayout;
	AppUtility appUtility;
	JSONParser serverHandler;
	/**
	 * Absolute path of the file the camera writes into; set by createImageFile and read by the
	 * REQUEST_CAPTURE_IMAGE branch of onActivityResult.
	 */
	String capturedPhotoPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity);
		// The camera may be in front while Android recreates this activity.
		if (savedInstanceState != null) {
			capturedPhotoPath = savedInstanceState.getString("capturedPhotoPath");
		}
		session.displayOpenAds();
		// Must run before initAdsData and initAddListner, because it creates appUtility and binds
		// the views they use.
		initComponent();
		initAdsData();
    	initAddListner();
		
		rateUsDialog();
	}
    private void initAdsData() {
		// Load the ads configuration only when none is stored yet
		if (appUtility.getAdsJson().equals("")) {
			new LoadAdsTask().execute();
		}
	}
	@Override
	protected void initComponent() {
		appUtility=new AppUtility(this);
		// Used only by LoadAdsTask on its background thread.
		serverHandler=new JSONParser();
		imbWs=findViewById(R.id.imbWs);
		imbCollageMaker=findViewById(R.id.imbCollageMaker);
		imbScrapBook=findViewById(R.id.imbScrapBook);
		imbMirrorPhoto=findViewById(R.id.imbMirrorPhoto);		
		imbMoreApp=findViewById(R.id.imbMoreApp);
		imbmyCreation=findViewById(R.id.imbmyCreation);
		imbShareApp=findViewById(R.id.imbShareApp);
		imbRateUs=findViewById(R.id.imbRateUs);
		imbPrivacyPolicy=findViewById(R.id.imbPrivacyPolicy);
		lnvPhotoSuit=findViewById(R.id.lnvPhotoSuit);
		lnvPhotoEditor=findViewById(R.id.lnvPhotoEditor);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so a camera result that arrives after recreation
		// still finds its file path.
		outState.putString("capturedPhotoPath", capturedPhotoPath);
	}
	/**
	 * Must only be called after lnvGallery and lnvCamera are read from captureDialog, as the
	 * photo-suit listener does; before that they are null.
	 */
	public void initDialogButton()
    {
    	lnvGallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				session.pageCounterIncrimental();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				// The result comes back to onActivityResult under PICK_IMAGE_REQUEST.
				startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_IMAGE_REQUEST);
				captureDialog.dismiss();
			}
		});
    	lnvCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				captureDialog.dismiss();
				session.pageCounterIncrimental();
				// The camera path needs a connection; without one, an alert offers only OK, which
				// starts a new MenuActivity and finishes this one.
				if (appUtility.isConnectingToInternet()) {
					// With the permission already granted the camera opens at once; otherwise
					// onRequestPermissionsResult opens it after the user grants it.
					if(checkPermission()){
						openCamera();
					}else{
						requestPermission();
					}
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(MenuActivity.this);
					alert.setCancelable(false);
					alert.setTitle("Internet Connection");
					alert.setMessage("Please turn on your internet connection to load suit frames. Without internet connection app not work properly");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(MenuActivity.this, MenuActivity.class));
							finish();
						}
					});
					alert.create();
					alert.show();
				}
				
			}
		});
    }
	/**
	 * Does nothing when no app handles ACTION_IMAGE_CAPTURE or when the target file can't be
	 * created.
	 */
	private void openCamera() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for this app, and the
                // file must lie in a path it shares, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.sellalin.womensareephotosuit.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // With EXTRA_OUTPUT set, the camera writes the full image to that URI and the
                // result intent may carry no data, so onActivityResult loads the photo from
                // capturedPhotoPath.
                startActivityForResult(takePictureIntent, Constant.REQUEST_CAPTURE_IMAGE);
            }
        }
	}
	/**
	 * The name follows the pattern JPEG_<yyyyMMdd_HHmmss>_<generated part>.jpg; createTempFile
	 * adds the generated part so two captures in the same second still get different files.
	 */
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    // App-specific external pictures directory, so writing here needs no storage permission.
	    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // Remember the path so the captured photo can be loaded in onActivityResult
	    capturedPhotoPath=image.getAbsolutePath();
	    return image;
	}
	private boolean checkPermission() {
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
	private void requestPermission() {
		// The request code must match the case in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}
		   , Constant.CAMERA_PERMISSION_REQUEST_CODE);
	}
	@Override
	public void initAddListner() {
		lnvPhotoEditor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Editor mode: single-image selection with no scrapbook, shape or mirror.
				openCollage(true, false, false);
			}
		});
		imbCollageMaker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All flags false gives the plain multi-image collage, capped at MAX_COLLAGE in
				// openCollage.
				openCollage(false, false, false);
			}
		});
		imbMirrorPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror mode sets single, scrapbook and mirror; because isScrapbook is true,
				// openCollage does not apply the MAX_COLLAGE limit.
				openCollage(true, true, false,true);
			}
		});
		imbWs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");				
				String text = "Hey I found awesome app for photo editor lets checkout at: https://play.google.com/store/apps/details?id=com.sellalin.womensareephotosuit";				
				waIntent.setPackage("com.whatsapp");
				waIntent.putExtra(Intent.EXTRA_TEXT, text);
				// When no app with that package is installed, ActivityNotFoundException is
				// swallowed and the tap does nothing.
				try {
					startActivity(waIntent);
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
		imbScrapBook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCollage(false, true, false);
			}
		});
		lnvPhotoSuit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, and its two buttons are bound through
				// initDialogButton after show().
				captureDialog=new Dialog(MenuActivity.this);
                captureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                captureDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                captureDialog.setContentView(R.layout.capture_image_dialog);
                captureDialog.show();
                lnvGallery=captureDialog.findViewById(R.id.lnvGallery);
                lnvCamera=captureDialog.findViewById(R.id.lnvCamera);
                initDialogButton();
			}
		});
		imbShareApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent();
		        sharingIntent.setAction(Intent.ACTION_SEND);
		        sharingIntent.putExtra(Intent.EXTRA_TEXT,
		    "Hey I found awesome app for photo editor lets checkout at: https://play.google.com/store/apps/details?id=com.sellalin.womensareephotosuit");
		        sharingIntent.setType("text/plain");
		        // Plain ACTION_SEND with no package, so the system lets the user choose any app
		        // that takes text.
		        startActivity(sharingIntent);
			}
		});
		imbmyCreation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuActivity.this, MySavedPhotoActivity.class);
				startActivity(intent);
			}
		});
		imbRateUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				session.pageCounterIncrimental();
				String appPackageName = getPackageName();
				try {
					// The market scheme is tried first, and the web URL is used only if no app
					// handles it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
		});
		imbMoreApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				session.pageCounterIncrimental();
				try {
					// This order is the reverse of Rate Us: the web search URL comes first and the
					// market scheme is the fallback, on any Exception.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.developer_name))));
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.developer_name))));
				}
			}
		});
		imbPrivacyPolicy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {

					session.pageCounterIncrimental();
					
					Intent policyIntent = new Intent(Intent.ACTION_VIEW);
	                policyIntent.setData(Uri.parse("http://apps.example/privacypolicy.html"));
	                // If no app can view the URL, the tap silently does nothing.
	                if (policyIntent.resolveActivity(getPackageManager()) != null) {
	                    startActivity(policyIntent);
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Delegates with isMirror false; every caller except the mirror button goes through here.
	 */
	public void openCollage(boolean isCollageSingle,boolean isScrapbook, boolean isShape)
	{
		openCollage(isCollageSingle, isScrapbook, isShape,false);
	}
	public void openCollage(boolean isCollageSingle,boolean isScrapbook, boolean isShape,boolean isMirror)
	{
		// The fragment goes into gallery_fragment_container, and the returned instance is kept so
		// the back key can reach it.
		galleryFragment=CollageHelper.addGalleryFragment(this, R.id.gallery_fragment_container, null,true,null);
		galleryFragment.setCollageSingleMode(isCollageSingle);
		galleryFragment.setIsMirrorSelector(isMirror);
		galleryFragment.setIsScrapbook(isScrapbook);
		galleryFragment.setIsShape(isShape);		
		// Only the scrapbook modes skip the MAX_COLLAGE selection cap.
		if(!isScrapbook)
			galleryFragment.setLimitMax(GalleryFragment.MAX_COLLAGE);
	}
	public void goToAppMarket(String url)
	{
		Uri uri = Uri.parse("market://details?id=" + url);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Opens the store as a separate document task that is left out of history, so returning
		// does not keep a store page on this task's stack.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
		        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A failed step leaves the user on the menu with a message.
		try{
			Log.e("result", "1");
			// Results other than RESULT_OK are ignored for every request code, so cancelling any
			// step ends the chain quietly.
			if (resultCode == RESULT_OK) {
				Log.e("result", "2");
				if (requestCode == Constant.PICK_IMAGE_REQUEST) {
					Intent intent=new Intent(this,CropActivity.class);
					Uri selectedImage =data.getData();
					// Images whose URI starts with this content authority are read through an
					// input stream instead of a file path; without a connection, nothing happens
					// for them.
					boolean isFromGoogleDrive = data.getData().toString().startsWith("content://com.google.android.apps.photos.content");
					if (isFromGoogleDrive) {
						
						if (session.isConnectingToInternet()) {
							try {
								InputStream inputStream = getContentResolver().openInputStream(selectedImage);
								if (inputStream != null) {
									Bitmap image = BitmapFactory.decodeStream(inputStream);
									// The resized bitmap goes to session, while CropActivity gets
									// only the URI string as an extra.
									session.setBitmap(BitmapManager.resizeBitmap(image));
									intent.putExtra("selectedImage",selectedImage.toString() );
									startActivityForResult(intent, Constant.REQ_CROP_CODE);
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(MenuActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// Other gallery URIs are turned into a File by FileUtils and decoded from
						// its absolute path.
						File file = FileUtils.getFile(MenuActivity.this, data.getData());
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						
						session.setBitmap(BitmapManager.resizeBitmap(bitmap));
						intent.putExtra("selectedImage",selectedImage.toString() );
						startActivityForResult(intent, Constant.REQ_CROP_CODE);
					}
				}
				// This is a separate if, not part of the else-if chain. It is safe because a
				// picked image's result cannot also match the capture code or the codes below.
				if (requestCode==Constant.REQUEST_CAPTURE_IMAGE) {
					// capturedPhotoPath is set by createImageFile, just before the camera is
					// launched, and kept in the saved state.
					if (!capturedPhotoPath.equalsIgnoreCase("")) {
						Intent intent=new Intent(this,CropActivity.class);
						Uri selectedImage =Uri.fromFile(new File(capturedPhotoPath));	
						Bitmap bitmap = BitmapFactory.decodeFile(capturedPhotoPath);
						session.setBitmap(BitmapManager.resizeBitmap(bitmap));
						intent.putExtra("selectedImage",selectedImage.toString() );
						startActivityForResult(intent, Constant.REQ_CROP_CODE);
					}
				}else if (requestCode == Constant.REQ_CROP_CODE) {
					// CropActivity returns its output under the "uri" extra, which is forwarded to
					// EraserActivity as "path".
					String uri = data.getExtras().getString("uri");
					Intent intent = new Intent(MenuActivity.this, EraserActivity.class);
					Log.e("URL", uri);
					intent.putExtra("path", uri);
					startActivityForResult(intent, Constant.REQ_ERASE_CODE);
				} else if (requestCode == Constant.REQ_ERASE_CODE) {
					// The erased image path becomes the input of SuitActivity, whose result
					// returns under REQ_ADD_SUIT_CODE.
					String path = data.getStringExtra("path");
					Intent intent = new Intent(MenuActivity.this, SuitActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, Constant.REQ_ADD_SUIT_CODE);
				} else if (requestCode == Constant.REQ_ADD_SUIT_CODE) {
					String path = data.getStringExtra("path");
					// End of the chain: EditorActivity is started without a result request,
					// carrying the suit choice (pos, suit) and the image path.
					Intent intent = new Intent(MenuActivity.this, EditorActivity.class);
					intent.putExtra("pos", data.getStringExtra("pos"));
					intent.putExtra("suit", data.getStringExtra("suit"));					
					intent.putExtra("path", path);
					startActivity(intent);
				} else if (requestCode == Constant.REQ_FRAME_CODE) {
					Intent intent = new Intent(MenuActivity.this, EditorActivity.class);
					intent.putExtra("frame_name", data.getStringExtra("frame_name"));
					// A missing "position" extra defaults to 0.
					intent.putExtra("position", data.getIntExtra("position", 0));
					startActivity(intent);
				} else if (requestCode == Constant.EXIT_CODE) {
					// Reached when AdsActivity, started from the back key, returns RESULT_OK.
					finish();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(MenuActivity.this, getString(R.string.invalide_file), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // Only the camera request code is handled; results for other codes are ignored.
	    switch (requestCode) {
	        case Constant.CAMERA_PERMISSION_REQUEST_CODE:
	            // An empty grantResults means the request was cancelled, and it is treated like a
	            // denial.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                openCamera();
	            } else {
	                Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                    if (ContextCompat.checkSelfPermission(MenuActivity.this,
	                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
	                        // OK requests the camera permission again, which leads back into this
	                        // method.
	                        showMessageOKCancel("You need to allow access permissions",
	                                new DialogInterface.OnClickListener() {
	                                    @Override
	                                    public void onClick(DialogInterface dialog, int which) {
	                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                                           requestPermission();
	                                        }
	                                    }
	                                });
	                    }
	                }
	            }
	           break;
	    }
	}
	/**
	 * Cancel has no listener, so it only dismisses the dialog.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton("OK", okListener)
		.setNegativeButton("Cancel", null)
		.create()
		.show();
	}
	private void rateUsDialog(){
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back-key branch returns false without calling super, so the default back handling
        // in super.onKeyDown is reached only for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("DEMP", "1");
            // A visible gallery fragment handles back itself before any dialog or exit logic runs.
            if (galleryFragment != null && galleryFragment.isVisible()) {
                galleryFragment.onBackPressed();
                return false;
            }
            // Without a connection the activity finishes directly, skipping the dialog check and
            // AdsActivity.
            if(session.isConnectingToInternet()){
	            if (captureDialog!=null && captureDialog.isShowing()) {
	            	captureDialog.dismiss();
	                return false;
	            }
	            if (galleryFragment != null && galleryFragment.isResumed()) {
	                // A resumed but not visible gallery fragment is removed, and the menu stays
	                // open.
	                getSupportFragmentManager().beginTransaction().remove(galleryFragment).commit();
	            } else {
	                // A RESULT_OK from AdsActivity (EXIT_CODE) finishes this activity in
	                // onActivityResult.
	                startActivityForResult(new Intent(this, AdsActivity.class), Constant.EXIT_CODE);
	            }
            }else
            {
            	finish();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Inner, non-static task: doInBackground runs off the UI thread and reads serverHandler from
	 * this activity.
	 */
	public class LoadAdsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// The request URL is ADS_API with this app's package name as its query parameter.
			JSONObject json = serverHandler.doCallApiForData(Constant.ADS_API + "?package_name=" + getPackageName());
			if (json != null) {
				String suitData = json.toString();
				Log.i("suitData", "---------" + suitData);
				return suitData;
			} else {
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a failed fetch stores "", so initAdsData starts another fetch
			// on the next onCreate.
			appUtility.setAdsJson(result);
		}

	}
}
