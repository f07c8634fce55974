package com.drateno.anti.view.fragment;

import com.drateno.anti.view.Yodo1CertificationBasicFragment;

/** The help page (flag 3), shown over the input page. */
public class Yodo1CertificationHelpFragment extends Yodo1CertificationBasicFragment {
}
