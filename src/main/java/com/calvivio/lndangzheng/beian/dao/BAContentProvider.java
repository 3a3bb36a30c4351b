package com.calvivio.lndangzheng.beian.dao;

import com.calvivio.dangzheng.dao.DZContentProvider;

/**
 * The beian screens' name for the app's provider: same authority, URIs and tables.
 */
public class BAContentProvider extends DZContentProvider {
}
