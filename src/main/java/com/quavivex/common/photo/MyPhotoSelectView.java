package com.quavivex.common.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavivex.base.QuaviVexApp;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.photo.util.ImageItem;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.main.activity.ShowBigImageAcivity;
import com.zaltevio.mingjiegongcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a record as a row of thumbnails, taken from the shared selection
 * Bimp.tempSelectBitmap (at most Bimp.MAX pictures).
 * <p>
 * While adding is allowed, a "+" tile offers the camera or the gallery: the camera is started
 * through the hosting screen with QuaviVexActivity.TAKE_PICTURE, whose onActivityResult adds the
 * photo to the selection (the screen's onResume then calls update()); the gallery is started
 * through a hidden fragment of the hosting screen, which adds the picked file itself. A tap on
 * a picture not yet uploaded offers to remove it; a tap on a stored picture shows it full size.
 * <p>
 * loadIn puts the server's comma-separated stored paths into the selection, marked with their
 * server path, so that update screens upload only the pictures added since.
 */
public class MyPhotoSelectView extends HorizontalScrollView {
	/** Request code of the gallery pick (answered to the hidden fragment). */
	public static final int REQUEST_CODE_ALBUM = 5;
	/**
	 * The fragment is found again under this tag, so each screen keeps a single pick fragment.
	 */
	private static final String FRAGMENT_TAG = "MyPhotoSelectView.pick";

	private final LinearLayout layoutImages;
	private boolean addAble = true;
	private final int thumbSize;

	public MyPhotoSelectView(Context context) {
		this(context, null);
	}

	public MyPhotoSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 72dp in pixels; at density 2.0 a tile is 144 px square.
		thumbSize = (int) (72 * getResources().getDisplayMetrics().density);
		layoutImages = new LinearLayout(context);
		layoutImages.setOrientation(LinearLayout.HORIZONTAL);
		addView(layoutImages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// First shown once attached: the screen clears or loads the selection in onCreate.
		post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	public boolean isAddAble() {
		return addAble;
	}

	/** Shows or hides the "+" tile (detail screens only show the pictures). */
	public void setAddAble(boolean addAble) {
		this.addAble = addAble;
		// Redraws at once so that the "+" tile appears or goes.
		update();
	}

	/**
	 * Replaces the stored pictures in the selection by those of imagePath (paths on the server,
	 * separated by commas), keeping pictures picked but not yet uploaded, and shows them in view.
	 */
	public void loadIn(MyPhotoSelectView view, String imagePath) {
		// Pictures with no server path are local picks; they survive the reload and go after the
		// stored ones.
		List<ImageItem> local = new ArrayList<ImageItem>();
		for (ImageItem item : Bimp.tempSelectBitmap) {
			if (item.getServerImagePath() == null) {
				local.add(item);
			}
		}
		Bimp.tempSelectBitmap.clear();
		if (!StringUtils.isNullOrEmpty(imagePath)) {
			for (String path : imagePath.split(",")) {
				String p = path.trim();
				// Skips the empty parts left by ",," or a trailing comma, and the literal "null".
				if (p.length() == 0 || "null".equals(p)) {
					continue;
				}
				ImageItem item = new ImageItem();
				item.setServerImagePath(p);
				// The display address; the bare server path stays in serverImagePath for later
				// saves.
				item.setImagePath(fullUrl(p));
				Bimp.tempSelectBitmap.add(item);
			}
		}
		Bimp.tempSelectBitmap.addAll(local);
		(view != null ? view : this).update();
	}

	/** Shows the current selection again (screens call it when they come back to the front). */
	public void update() {
		layoutImages.removeAllViews();
		for (final ImageItem item : Bimp.tempSelectBitmap) {
			ImageView iv = newTile();
			// A bitmap already on the item is reused, stored pictures load through ImageLoader,
			// and local ones are decoded once and kept on the item.
			if (item.getBitmap() != null) {
				iv.setImageBitmap(item.getBitmap());
			} else if (item.getServerImagePath() != null) {
				// Without an initialized ImageLoader the tile stays blank.
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(item.getImagePath(), iv);
				}
			} else if (item.getImagePath() != null) {
				item.setBitmap(decodeThumb(item.getImagePath(), thumbSize));
				iv.setImageBitmap(item.getBitmap());
			}
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(item);
				}
			});
			layoutImages.addView(iv);
		}
		// The "+" tile shows only while adding is allowed and the selection holds fewer than
		// Bimp.MAX pictures.
		if (addAble && Bimp.tempSelectBitmap.size() < Bimp.MAX) {
			ImageView add = newTile();
			add.setImageResource(R.drawable.icon_photo_add);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choosePicture();
				}
			});
			layoutImages.addView(add);
		}
		layoutImages.invalidate();
	}

	private ImageView newTile() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
		// These margins are in pixels, not dp.
		lp.setMargins(4, 4, 4, 4);
		iv.setLayoutParams(lp);
		return iv;
	}

	private void onImageClick(final ImageItem item) {
		// Stored pictures are only viewed, never removed here, even while adding is allowed.
		if (item.getServerImagePath() != null) {
			Intent intent = new Intent(getContext(), ShowBigImageAcivity.class);
			intent.putExtra("remotepath", item.getImagePath());
			getContext().startActivity(intent);
			return;
		}
		// On read-only views a tap on a local picture does nothing.
		if (!addAble) {
			return;
		}
		ZtConfirmDialog dialog = new ZtConfirmDialog(getContext());
		dialog.setTitle("删除这张图片吗？");
		dialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				Bimp.tempSelectBitmap.remove(item);
				update();
			}
		});
		dialog.show();
	}

	/** Offers the camera or the gallery, unless the selection is full. */
	private void choosePicture() {
		// Checked again because the selection may have filled since the tile was drawn.
		if (Bimp.tempSelectBitmap.size() >= Bimp.MAX) {
			org.kymjs.kjframe.ui.ViewInject.toast("最多选择" + Bimp.MAX + "张图片");
			return;
		}
		// The view may sit in a wrapped context; without an Activity nothing can be started.
		final Activity activity = findActivity(getContext());
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Started from the activity, so the activity's onActivityResult gets
							// TAKE_PICTURE; no output Uri is set.
							activity.startActivityForResult(camera, QuaviVexActivity.TAKE_PICTURE);
						} else {
							Intent pick = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							pick.setType("image/*");
							// Started from the fragment, so the fragment's onActivityResult gets
							// REQUEST_CODE_ALBUM instead of the activity's.
							pickFragment(activity).startActivityForResult(pick, REQUEST_CODE_ALBUM);
						}
					}
				}).show();
	}

	private static Fragment pickFragment(Activity activity) {
		FragmentManager fm = activity.getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null) {
			fragment = new PickFragment();
			// commitNow attaches the fragment before startActivityForResult is called on it; a
			// deferred commit would leave it unattached at that call.
			fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
		}
		return fragment;
	}

	private static String fullUrl(String path) {
		// Backslashes become slashes, so "img\a.jpg" becomes "img/a.jpg"; http and https addresses
		// are kept as they are.
		String p = path.replace('\\', '/');
		if (p.startsWith("http://") || p.startsWith("https://")) {
			return p;
		}
		return QuaviVexApp.getInstance().getFullServerUrl() + p;
	}

	/** The picture scaled down to about the given size, or null when it cannot be read. */
	static Bitmap decodeThumb(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides stay at least size: 4000x3000 at size 144
		// gives sample 16, about 250x187. An unreadable file keeps sample 1 and the decode returns
		// null.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Activity findActivity(Context c) {
		// Unwraps ContextWrapper layers until an Activity is reached; an application context ends
		// the walk with null.
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				return (Activity) c;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	/** Refreshes every photo view under v. */
	private static void updateAll(View v) {
		// Recurses through the whole tree, so every photo view on the screen shows the new pick.
		if (v instanceof MyPhotoSelectView) {
			((MyPhotoSelectView) v).update();
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				updateAll(g.getChildAt(i));
			}
		}
	}

	/**
	 * Hidden fragment that receives the gallery's answer: the picked file joins the selection
	 * (while there is room) and the screen's photo views are refreshed.
	 */
	public static class PickFragment extends Fragment {
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Ignores other request codes, cancels and empty results; getActivity() is null once
			// the fragment is detached.
			if (requestCode != REQUEST_CODE_ALBUM || resultCode != Activity.RESULT_OK || data == null
					|| data.getData() == null || getActivity() == null) {
				return;
			}
			// Checked again, since the selection may have filled while the gallery was open.
			if (Bimp.tempSelectBitmap.size() >= Bimp.MAX) {
				org.kymjs.kjframe.ui.ViewInject.toast("最多选择" + Bimp.MAX + "张图片");
				return;
			}
			String path = FileUtils.getPath(getActivity(), data.getData());
			// A uri that FileUtils cannot map to a file shows a toast and adds nothing.
			if (path == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("图片读取失败");
				return;
			}
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			// Decoded here at about 200 px; update() then reuses this bitmap instead of decoding
			// the file again.
			item.setBitmap(decodeThumb(path, 200));
			Bimp.tempSelectBitmap.add(item);
			updateAll(getActivity().getWindow().getDecorView());
		}
	}
}
