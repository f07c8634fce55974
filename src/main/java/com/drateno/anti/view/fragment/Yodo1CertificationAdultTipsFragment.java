package com.drateno.anti.view.fragment;

import com.drateno.anti.view.Yodo1CertificationBasicFragment;

/** The adult's page (flag 2): tells the player the certification is done. */
public class Yodo1CertificationAdultTipsFragment extends Yodo1CertificationBasicFragment {
}
