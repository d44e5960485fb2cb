package com.privania.seafood.bean;

public class Compoun {

}
