package com.ixdaria.afc.lotus;

/**
 * Overview: Localized resource base class for Lotus specific proerties.
 * This is the Danish specific sub-class
 */
public class LotusRes_da_DK extends LotusRes_da
{
}
