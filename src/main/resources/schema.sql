CREATE TABLE IF NOT EXISTS un_cg_product (markingofthegood text, lastimporttime timestamp);
