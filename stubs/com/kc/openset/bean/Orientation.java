package com.kc.openset.bean;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): screen orientation of full-screen ads. */
public enum Orientation {
    VERTICAL, HORIZONTAL
}
