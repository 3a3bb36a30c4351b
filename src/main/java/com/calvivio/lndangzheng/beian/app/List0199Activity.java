package com.calvivio.lndangzheng.beian.app;

/**
 * Opens a column of typeid "0199" (数字党建) the same way as ListShowActivity.
 */
public class List0199Activity extends ListShowActivity {
}
