/*
 * Builds a schema from a geodetic row. Column 3 names a prototype object, which
 * Utilities.getObject resolves. Columns 4 onward name parameter schemas, looked up in the
 * parameter schema table of the database. useSchema then passes later rows to the createObject of
 * that prototype.
 */
package com.esri.aims.sdk.cs.geod;

public class VariableSchema extends BaseNamedGeodeticObject
	{

		protected Parameter _parameterSchemas[];

		protected GeodeticObject _object;

		public GeodeticObject createObject(GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				return new VariableSchema(row);
			}

		public GeodeticObject useSchema(GeodeticRow row, int ver)
			throws InvalidRowDataException
			{
				return _object.createObject(row, ver);
			}

		public VariableSchema(GeodeticRow row)
			throws InvalidRowDataException
			{
				super(row, 0);
				if (row.getLength() <= 3)
					throw new InvalidRowDataException(row);
				// A row of exactly four columns yields an empty parameter array; any failure to
				// resolve the prototype becomes InvalidRowDataException.
				_parameterSchemas = new Parameter[row.getLength() - 4];
				String cmp = row.getColumn(3);
				if (cmp == null)
					throw new InvalidRowDataException(row);
				try
					{
						_object = (GeodeticObject)Utilities.getObject(cmp);
					}
				catch(Exception _ex)
					{
						throw new InvalidRowDataException(row);
					}
				if (_object == null)
					throw new InvalidRowDataException(row);
				for (int i = 4; i < row.getLength(); i++)
					_parameterSchemas[i - 4] = (Parameter)row.getDatabase().getParameterSchemaTable().getObject(row.getColumn(i));

			}

		VariableSchema()
			{
			}

	}
