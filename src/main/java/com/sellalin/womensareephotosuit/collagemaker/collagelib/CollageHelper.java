package com.sellalin.womensareephotosuit.collagemaker.collagelib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sellalin.womensareephotosuit.collagemaker.gallerylib.GalleryFragment;

public class CollageHelper {

    /**
     * Shows a new GalleryFragment in the container, in place of one that is there already, and
     * returns it for the caller to set its mode.
     *
     * @param arguments      the fragment's arguments, may be null
     * @param allowStateLoss commits even after the activity saved its state
     * @param tag            the fragment's tag; null gives "GalleryFragment"
     */
    public static GalleryFragment addGalleryFragment(FragmentActivity activity, int containerId, Bundle arguments,
                                                     boolean allowStateLoss, String tag) {
        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(arguments);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, galleryFragment, tag != null ? tag : "GalleryFragment");
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        return galleryFragment;
    }
}
