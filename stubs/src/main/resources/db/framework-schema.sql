-- Stand-in for the maker's framework (com.valsalin.framework): tables its stand-ins write.
-- business_log: InnerLog / BusinessLogService (valsalin.framework.bizlog.table-sequence-key)
CREATE TABLE IF NOT EXISTS business_log (
  id BIGINT NOT NULL PRIMARY KEY,
  business_id VARCHAR(64),
  title VARCHAR(1000),
  biz_type VARCHAR(100),
  before_data TEXT,
  after_data TEXT,
  operate_result INT,
  is_delete INT DEFAULT 0,
  sys_company_id BIGINT,
  sys_depart_id BIGINT,
  owner_user_id BIGINT,
  owner_user_name VARCHAR(100),
  create_user_id BIGINT,
  create_user_name VARCHAR(100),
  create_time DATETIME,
  update_user_id BIGINT,
  update_user_name VARCHAR(100),
  update_time DATETIME,
  KEY idx_business_log_business (business_id, biz_type)
);
-- fc_log: field changes saved by BizLogWrapperService (@BizLogTable(logTableName = "fc_log"))
CREATE TABLE IF NOT EXISTS fc_log (
  id BIGINT NOT NULL PRIMARY KEY,
  table_name VARCHAR(100),
  operate_table_desc VARCHAR(200),
  operate_id BIGINT,
  operate_type_code VARCHAR(50),
  operate_type_desc VARCHAR(200),
  operate_column VARCHAR(100),
  operate_column_desc VARCHAR(200),
  before_update_value TEXT,
  before_update_value_desc TEXT,
  after_update_value TEXT,
  after_update_value_desc TEXT,
  create_user_id BIGINT,
  create_user_name VARCHAR(100),
  create_time DATETIME,
  KEY idx_fc_log_operate (table_name, operate_id)
);
