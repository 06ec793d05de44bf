/*
 * Lists module kinds, each giving a module name, a packaging type and a base flag. The module name
 * also builds the path of the kind's template file. Every constant overrides getModuleNames, and
 * many also override getPackageing or isBase. Constants that do not override those inherit "jar"
 * and true.
 */
package com.norretro.easymvc.core.bean;

public enum ModuleConfig {
	BIZ_COMMON {
		@Override
		public String getModuleNames() {
			return "biz_common";
		}
	},
	CONTROLLER {
		@Override
		public String getModuleNames() {
			return "controller";
		}
	},
	MANAGER_CONTROLLER {
		@Override
		public String getModuleNames() {
			return "Manager_controller";
		}
		public boolean isBase(){
			return false;
		}
	},
	DATASOURCE {
		@Override
		public String getModuleNames() {
			return "datasource";
		}
	},
	PO {
		@Override
		public String getModuleNames() {
			return "po";
		}
	},
	POJO {
		@Override
		public String getModuleNames() {
			return "pojo";
		}
	},
	API {
		@Override
		public String getModuleNames() {
			return "api";
		}
	},
	MANAGER_API {
		@Override
		public String getModuleNames() {
			return "Manager_api";
		}
		public boolean isBase(){
			return false;
		}
	},
	SERVER {
		@Override
		public String getModuleNames() {
			return "Manager_server_web";
		}
		public String getPackageing() {
			return "war";
		}
		public boolean isBase(){
			return false;
		}
	},
	MANAGER_RESOURCE {
		@Override
		public String getModuleNames() {
			return "Manager_resource";
		}
		public String getPackageing() {
			return "war";
		}
		public boolean isBase(){
			return false;
		}
	},
	/**
	 * Returns the same module name as MANAGER_RESOURCE, so both resolve to the same template path.
	 */
	SERVER_MANAGER_RESOURCE {
		@Override
		public String getModuleNames() {
			return "Manager_resource";
		}
		public String getPackageing() {
			return "war";
		}
		public boolean isBase(){
			return false;
		}
	},
	
	RESOURCE {
		@Override
		public String getModuleNames() {
			return "_resource";
		}
		public String getPackageing() {
			return "war";
		}
		public boolean isBase(){
			return false;
		}
	},
	PRJ_COMMON {
		@Override
		public String getModuleNames() {
			return "Common";
		}
		public boolean isBase(){
			return false;
		}
	},
	PRJ_MANAGER {
		@Override
		public String getModuleNames() {
			return "Manager";
		}
		public boolean isBase(){
			return false;
		}
	},
	PRJ_ATOM {
		@Override
		public String getModuleNames() {
			return "";
		}
		public boolean isBase(){
			return false;
		}
	},
	
	/**
	 * Shares the name "Manager" with PRJ_MANAGER, so both load one template.
	 */
	PRJ_ATOM_MANAGER {
		@Override
		public String getModuleNames() {
			return "Manager";
		}
		public boolean isBase(){
			return false;
		}
	},
	
	BIZ {
		@Override
		public String getModuleNames() {
			return "_biz_";
		}
		public boolean isBase(){
			return false;
		}
	},
	MANAGER_BIZ {
		@Override
		public String getModuleNames() {
			return "Manager_biz_";
		}
		public boolean isBase(){
			return false;
		}
	},
	DS {
		@Override
		public String getModuleNames() {
			return "_datasource_";
		}
		public boolean isBase(){
			return false;
		}
	},
	DAL {
		@Override
		public String getModuleNames() {
			return "_dal_auto_";
		}
		public boolean isBase(){
			return false;
		}
	};
	

	
	/**
	 * Abstract, so every constant must supply a name. getTmplName builds its path from this value.
	 */
	public abstract String getModuleNames();
	
	/**
	 * Default packaging. Only SERVER, MANAGER_RESOURCE, SERVER_MANAGER_RESOURCE and RESOURCE
	 * override it, and each of them returns "war".
	 */
	public String getPackageing(){
		return "jar";
	}
	
	/**
	 * Wraps the module name in a fixed prefix and suffix. For example, CONTROLLER gives
	 * tmpl/module_tmpl/controller.tmpl and BIZ gives tmpl/module_tmpl/_biz_.tmpl.
	 */
	public String getTmplName(){
		return  "tmpl/module_tmpl/"+getModuleNames()+".tmpl";
	}
	
	/**
	 * Only BIZ_COMMON, CONTROLLER, DATASOURCE, PO, POJO and API keep this default of true. Every
	 * other constant overrides it to return false.
	 */
	public boolean isBase(){
		return true;
	}

}
