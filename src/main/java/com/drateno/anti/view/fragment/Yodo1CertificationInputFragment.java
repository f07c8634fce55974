package com.drateno.anti.view.fragment;

import com.drateno.anti.view.Yodo1CertificationBasicFragment;

/** The input page (flag 0): the player's name and id number for certification. */
public class Yodo1CertificationInputFragment extends Yodo1CertificationBasicFragment {
}
